package com.ss.android.vc.irtc;

/**
 * The RTC engine's constants.
 */
public final class RtcConstants {
    private RtcConstants() {
    }

    /** How much of the uplink a remote user's stream may take. */
    public enum RemoteUserPriority {
    }

    /** What the engine lowers or raises to follow the device's performance. */
    public enum PerfAdjustUnitType {
    }

    public enum PerfAdjustDirection {
    }
}
