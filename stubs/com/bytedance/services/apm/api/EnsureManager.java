// Stand-in for the maker's APM service: an "unreachable" report goes to the log.
package com.bytedance.services.apm.api;

public final class EnsureManager {
    public static boolean ensureNotReachHere(Throwable throwable, String message) {
        android.util.Log.e("EnsureManager", message, throwable);
        return false;
    }
}
