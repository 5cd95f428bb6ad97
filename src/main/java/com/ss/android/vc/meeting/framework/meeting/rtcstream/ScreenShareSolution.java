package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

/**
 * The size, frame rate and bitrate (kbps) that a shared screen is encoded at.
 */
public class ScreenShareSolution {
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("fps")
    private int fps;
    @SerializedName("bitrate")
    private int bitrate;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }
}
