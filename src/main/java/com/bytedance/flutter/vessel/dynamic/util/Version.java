/*
 * Reads the host app's own package info; failures give 0 for the version code and an empty version
 * name.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;

/**
 * The host's Flutter baseline: bundles are built against one version of the app.
 */
public class Version {
    private static PackageInfo packageInfo() throws Exception {
        Context context = VesselDynamic.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getBaseVersionCode() {
        try {
            // The long code holds versionCodeMajor in its upper 32 bits; the int cast keeps the
            // lower ones, the plain versionCode. DefaultBdcBundleManager compares stored base
            // version codes against this value.
            return (int) packageInfo().getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getBaselineVersionNumber() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
