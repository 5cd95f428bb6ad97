/*
 * Reads the active network from ConnectivityManager; a missing service, no active network or a
 * disconnected one all count as offline.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service lookup can give null, which is treated like having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkOn(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The ConnectivityManager type of the active network (1 for Wi-Fi, 0 for mobile), -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
