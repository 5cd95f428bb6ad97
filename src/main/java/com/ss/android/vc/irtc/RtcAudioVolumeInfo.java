package com.ss.android.vc.irtc;

/**
 * The volume of one user's audio as the RTC engine measured it.
 */
public class RtcAudioVolumeInfo {
    public final String uid;
    public final int volume;

    public RtcAudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
