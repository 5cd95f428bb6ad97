package com.bytedance.flutter.vessel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide switches and facts of the Flutter container.
 */
public class VesselEnvironment {
    /** 0: normal rendering, 1: GL-functor rendering (dropped to 0 where unsupported). */
    public static int glFunctorRenderingMode = 0;
    /** Engine 1.12 registers plugins when a v1 view runs its app. */
    public static boolean isOneOneTwoVersion = false;
    public static boolean preTransViewSizeOnActivity = false;
    public static boolean preTransViewSizeOnFragment = false;

    private static final Map<String, String> sCommonAppInfo = new HashMap<>();

    public static void addCommonAppInfo(Map<String, String> appInfo) {
        if (appInfo != null) {
            sCommonAppInfo.putAll(appInfo);
        }
    }

    public static Map<String, String> getCommonAppInfo() {
        return sCommonAppInfo;
    }

    /** The Flutter plugin's version: the host app's version code. */
    public static int getPluginVersionCode() {
        Context context = VesselManager.getInstance().getContext();
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getHostAbiBit() {
        return Process.is64Bit() ? 64 : 32;
    }

    public static boolean isApkDebuggable() {
        Context context = VesselManager.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
