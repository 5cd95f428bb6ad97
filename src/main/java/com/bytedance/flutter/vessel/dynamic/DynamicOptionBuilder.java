/*
 * Collects option values through chained setters and turns them into a DynamicOption; the only
 * factory fixes the mode to DeferredComponent.
 */
package com.bytedance.flutter.vessel.dynamic;

public class DynamicOptionBuilder {
    private boolean debug;
    private boolean syncUpdate;
    private DynamicOption.NetworkOption networkOption;
    private DynamicMode dynamicMode;
    private BootMode bootMode = BootMode.Normal;

    private DynamicOptionBuilder(DynamicMode bundleMode) {
        dynamicMode = bundleMode;
    }

    public static DynamicOptionBuilder getBdcBuilder() {
        return new DynamicOptionBuilder(DynamicMode.DeferredComponent);
    }

    /**
     * Each call creates a new option from the current values. Unset fields give debug false, sync
     * update false, a null network option and boot mode Normal.
     */
    public DynamicOption build() {
        return new DynamicOption(dynamicMode, syncUpdate, debug, networkOption, bootMode);
    }

    /**
     * A null boot mode passes through unchanged and later makes VesselDynamic.init throw
     * UnsupportedOperationException.
     */
    public DynamicOptionBuilder setBootMode(BootMode bootMode) {
        this.bootMode = bootMode;
        return this;
    }

    public DynamicOptionBuilder setIfInDebug(boolean isInDebug) {
        debug = isInDebug;
        return this;
    }

    public DynamicOptionBuilder setIfSyncUpdate(boolean isForceSync) {
        syncUpdate = isForceSync;
        return this;
    }

    public DynamicOptionBuilder setNetworkOption(DynamicOption.NetworkOption options) {
        networkOption = options;
        return this;
    }
}
