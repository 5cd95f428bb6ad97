/*
 * Posts a runnable to the main looper's queue; it runs later, in posting order, even when the
 * caller is already on the main thread.
 */
package com.bytedance.flutter.vessel.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void asyncMain(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
