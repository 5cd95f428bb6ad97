/*
 * Queues runnables on one Handler on the main looper. execute and post are the same and always
 * queue, even on the main thread, unlike ThreadUtils.runOnUIThread.
 */
package com.larksuite.framework.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread.
 */
public class UICallbackExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
