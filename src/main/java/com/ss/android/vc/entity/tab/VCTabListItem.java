package com.ss.android.vc.entity.tab;

/**
 * One row of the meeting tab's list: a meeting or a call that the user had.
 */
public class VCTabListItem {
    /** What the row was: a meeting, a call between two people, or a phone call. */
    public enum PhoneType {
        MEETING, CALL, PHONE_CALL
    }

    /** How a phone call went out: not by phone, through the enterprise's numbers, or as an IP call. */
    public enum EnterpriseType {
        NONE, ENTERPRISE_PHONE, IP_PHONE
    }

    private final String meetingId;
    private final String meetingNumber;
    private final String topic;
    /** 1 while the meeting goes on, 2 once it has ended. */
    private final int status;

    public VCTabListItem(String meetingId, String meetingNumber, String topic, int status) {
        this.meetingId = meetingId;
        this.meetingNumber = meetingNumber;
        this.topic = topic;
        this.status = status;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getTopic() {
        return topic;
    }

    public int getStatus() {
        return status;
    }
}
