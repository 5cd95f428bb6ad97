package com.jaeger.library;

import android.app.Activity;
import android.os.Build;

// Stand-in for the StatusBarUtil library (served only outside the reachable registries): colours the
// status bar of an activity.
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setColorNoTranslucent(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21 && activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
