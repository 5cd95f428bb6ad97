package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

/**
 * One published resolution: its height in lines, its frame rate, and whether it is aggregated.
 */
public class ResolutionConfig {
    @SerializedName("res")
    private int res;
    @SerializedName("fps")
    private int fps;
    @SerializedName("aggregate")
    private int aggregate;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getAggregate() {
        return aggregate;
    }
}
