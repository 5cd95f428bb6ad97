package com.bytedance.flutter.vessel.dynamic;

/**
 * A dummy one.
 */
public final class BuildConfig {
}
