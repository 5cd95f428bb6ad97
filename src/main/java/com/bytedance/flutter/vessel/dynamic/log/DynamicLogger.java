/*
 * The host logger is looked up again on every call, so one supplied later takes effect at once,
 * and before an adapter exists messages go to android.util.Log.
 */
package com.bytedance.flutter.vessel.dynamic.log;

import android.util.Log;

import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;

/**
 * The dynamic bundle system's log: the host's logger when its adapter has one, else the platform log.
 */
public class DynamicLogger {
    private static IDynamicLogger external() {
        BaseDynamicAdapter adapter = VesselDynamic.getAdapter();
        return adapter == null ? null : adapter.getExternalLogger();
    }

    public static void d(String tag, String msg) {
        IDynamicLogger logger = external();
        if (logger != null) {
            // The host's debug method gets a null throwable, as this method takes none.
            logger.d(tag, msg, null);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        // Errors without a throwable go through the three-argument form with null.
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        IDynamicLogger logger = external();
        if (logger != null) {
            logger.e(tag, msg, throwable);
        } else {
            Log.e(tag, msg, throwable);
        }
    }
}
