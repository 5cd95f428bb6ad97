package com.ss.android.vc.irtc;

/**
 * What an RTC channel carries: a meeting, a 1:1 screen share, or a 1:1 share to a meeting room.
 */
public enum ChannelProfileType {
    MEETING, SHARE_1V1, ROOMS_1V1
}
