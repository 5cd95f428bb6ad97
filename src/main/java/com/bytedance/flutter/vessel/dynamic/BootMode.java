package com.bytedance.flutter.vessel.dynamic;

public enum BootMode {
    /** Install local bundles, then ask the config server. */
    Normal,
    /** Install local bundles only. */
    JustCheckLocalBundle
}
