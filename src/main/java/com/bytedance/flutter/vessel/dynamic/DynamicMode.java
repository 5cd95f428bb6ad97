package com.bytedance.flutter.vessel.dynamic;

public enum DynamicMode {
    /** Bundles of Flutter deferred components (loading units). */
    DeferredComponent,
    DynamicArt
}
