package com.ss.android.vc.entity;

/**
 * Where the meeting's call to this participant's phone stands.
 */
public class CallMeInfo {
    public enum ParticipantStatus {
        IDLE, RINGING, ON_THE_CALL
    }

    private final ParticipantStatus status;

    public CallMeInfo(ParticipantStatus status) {
        this.status = status;
    }

    public ParticipantStatus getStatus() {
        return status;
    }
}
