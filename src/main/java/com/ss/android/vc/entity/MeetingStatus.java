package com.ss.android.vc.entity;

/**
 * Where a meeting of the meeting tab stands: still going on, or ended.
 */
public enum MeetingStatus {
    UNKNOWN, ONGOING, ENDED;

    /** The status that the server gives by its number (1 going on, 2 ended). */
    public static MeetingStatus forNumber(int value) {
        return value == 1 ? ONGOING : value == 2 ? ENDED : UNKNOWN;
    }
}
