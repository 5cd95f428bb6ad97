/*
 * Carries the settings VesselDynamic.init reads: dynamic mode, forced sync update flag, debug
 * flag, boot mode and network identifiers. Its constructors are package-private, so code outside
 * the package gets instances from DynamicOptionBuilder. It has no setters, so an option does not
 * change after construction, apart from the public fields of its NetworkOption.
 */
package com.bytedance.flutter.vessel.dynamic;

public class DynamicOption {
    public static class NetworkOption {
        public String channel;
        public int appVersionNum;
        public String deviceId;
    }

    /**
     * Null unless a NetworkOption was passed in.
     */
    private NetworkOption networkOption;
    private DynamicMode dynamicMode = DynamicMode.DeferredComponent;
    private boolean forceSyncUpdate;
    private boolean isDebugMode;
    private BootMode bootMode = BootMode.Normal;

    DynamicOption() {

    }

    /**
     * This constructor leaves bootMode at its Normal default.
     */
    DynamicOption(
            DynamicMode mode,
            boolean forceSync,
            boolean debugMode,
            NetworkOption options) {
        this.dynamicMode = mode;
        this.forceSyncUpdate = forceSync;
        this.isDebugMode = debugMode;
        this.networkOption = options;
    }

    DynamicOption(
            DynamicMode mode,
            boolean forceSync,
            boolean debugMode,
            NetworkOption options,
            BootMode bootMode) {
        this.dynamicMode = mode;
        this.forceSyncUpdate = forceSync;
        this.isDebugMode = debugMode;
        this.networkOption = options;
        this.bootMode = bootMode;
    }

    public BootMode bootMode() {
        return bootMode;
    }

    public DynamicMode dynamicMode() {
        return dynamicMode;
    }

    public boolean forceSyncUpdate() {
        return forceSyncUpdate;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public NetworkOption networkOption() {
        return networkOption;
    }
}
