package com.bytedance.flutter.vessel.dynamic.pkg;

public interface IBundleVerifier<E> {
    /** Whether one downloaded sub bundle is the file its config describes. */
    boolean verifyBundle(E bundle, int bundleId);
}
