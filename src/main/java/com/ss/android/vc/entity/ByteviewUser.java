package com.ss.android.vc.entity;

import java.util.Objects;

/**
 * One user on one device in a meeting; two are the same user when user id and device id match.
 */
public class ByteviewUser {
    private final String userId;
    private final String deviceId;
    private final ParticipantType participantType;

    public ByteviewUser(String userId, String deviceId, ParticipantType participantType) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.participantType = participantType;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ParticipantType getParticipantType() {
        return participantType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ByteviewUser)) return false;
        ByteviewUser other = (ByteviewUser) o;
        return Objects.equals(userId, other.userId) && Objects.equals(deviceId, other.deviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, deviceId);
    }
}
