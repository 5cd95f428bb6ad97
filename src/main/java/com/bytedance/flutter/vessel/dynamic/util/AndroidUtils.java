/*
 * Gives a throwable's full stack trace as text through the platform log helper.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.util.Log;

public class AndroidUtils {
    public static String getThrowableStack(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
