/*
 * A plain mutable holder that starts unmuted, hands down, in normal RTC mode and with a normal
 * microphone status. Each getter returns what its setter last stored.
 */
package com.ss.android.vc.entity;

/**
 * A participant's own media settings: whether the microphone and the camera are muted, and the RTC
 * mode it joined in.
 */
public class ParticipantSettings {
    public enum RtcMode {
        NORMAL_MODE, AUDIENCE_MODE
    }

    public enum EquipmentStatus {
        NORMAL, NO_PERMISSION
    }

    private boolean microphoneMuted;
    private boolean cameraMuted;
    private boolean handsUp;
    /**
     * Defaults to normal mode; the setter accepts null, and the getter then returns null.
     */
    private RtcMode rtcMode = RtcMode.NORMAL_MODE;
    /**
     * Kept apart from the muted flag, so a microphone may read unmuted yet still report
     * NO_PERMISSION.
     */
    private EquipmentStatus microphoneStatus = EquipmentStatus.NORMAL;

    public EquipmentStatus getMicrophoneStatus() {
        return microphoneStatus;
    }

    public void setMicrophoneStatus(EquipmentStatus microphoneStatus) {
        this.microphoneStatus = microphoneStatus;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public void setMicrophoneMuted(boolean microphoneMuted) {
        this.microphoneMuted = microphoneMuted;
    }

    public boolean isCameraMuted() {
        return cameraMuted;
    }

    public void setCameraMuted(boolean cameraMuted) {
        this.cameraMuted = cameraMuted;
    }

    public RtcMode getRtcMode() {
        return rtcMode;
    }

    public void setRtcMode(RtcMode rtcMode) {
        this.rtcMode = rtcMode;
    }

    public boolean isHandsUp() {
        return handsUp;
    }

    public void setHandsUp(boolean handsUp) {
        this.handsUp = handsUp;
    }
}
