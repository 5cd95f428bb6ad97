package com.bytedance.flutter.vessel.utils;

import android.content.Context;

/**
 * Asks for a CPU boost while a Flutter page starts. Boosting is a device vendor's service, which
 * the app does not have (a device is not rebuilt): it only counts the requests once initialized.
 */
public class CpuBoostUtils {
    private static Context sContext;
    private static int sBoosts;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static void tryBoost() {
        if (sContext != null) {
            sBoosts++;
        }
    }
}
