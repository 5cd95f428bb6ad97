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
}
