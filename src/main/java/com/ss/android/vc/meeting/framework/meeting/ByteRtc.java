package com.ss.android.vc.meeting.framework.meeting;

/**
 * A meeting's handle on the RTC engine: joins and leaves the meeting's channel and mutes the local
 * microphone and camera, keeping what it set.
 */
public class ByteRtc {
    private final String channelId;
    private volatile boolean joined;
    private volatile boolean localAudioMuted;
    private volatile boolean localVideoMuted;

    public ByteRtc(String channelId) {
        this.channelId = channelId;
    }

    public void joinChannel() {
        joined = true;
    }

    public void leaveChannel() {
        joined = false;
    }

    public boolean isJoined() {
        return joined;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public String getChannelId() {
        return channelId;
    }
}
