package com.bytedance.flutter.vessel.route;

/**
 * How long a shared Flutter view or engine is kept once its last page is gone: below 0 it is kept,
 * 0 destroys it at once, above 0 after that many milliseconds.
 */
public class RouteDestroyConfig {
    public static final RouteDestroyConfig DEFAULT_CONFIG = new RouteDestroyConfig(0);

    private final long mRetainTimeMillis;

    public RouteDestroyConfig(long retainTimeMillis) {
        mRetainTimeMillis = retainTimeMillis;
    }

    public long getRetainTimeMillis() {
        return mRetainTimeMillis;
    }
}
