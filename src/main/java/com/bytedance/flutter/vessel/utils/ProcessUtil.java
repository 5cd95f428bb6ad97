/*
 * The name comes from the platform's Application.getProcessName rather than from the given
 * context.
 */
package com.bytedance.flutter.vessel.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtil {
    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }
}
