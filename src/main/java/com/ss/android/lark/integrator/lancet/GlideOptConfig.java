package com.ss.android.lark.integrator.lancet;

/**
 * The switch of the bitmap recycle tracing on the photo pager; off.
 */
public class GlideOptConfig {
    public static boolean isEnabled() {
        return false;
    }
}
