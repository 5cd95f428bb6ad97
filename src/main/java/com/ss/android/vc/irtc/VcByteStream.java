package com.ss.android.vc.irtc;

/**
 * A stream of a user in the meeting's RTC channel: its id and the user's join id.
 */
public class VcByteStream {
    public final String streamId;
    public final String rtcJoinId;

    public VcByteStream(String streamId, String rtcJoinId) {
        this.streamId = streamId;
        this.rtcJoinId = rtcJoinId;
    }
}
