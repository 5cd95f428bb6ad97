package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

import com.ss.android.lark.appsetting.annotation.AppConfig;

/**
 * The screen-share encoding settings: one for a 1:1 share, one for a meeting.
 */
@AppConfig(key = "vc_screen_share_config")
public class CommentSender {
    @SerializedName("p2p")
    private ScreenShareSolution p2pConfig;
    @SerializedName("default")
    private ScreenShareSolution defaultConfig;

    public ScreenShareSolution getP2pConfig() {
        return p2pConfig;
    }

    public ScreenShareSolution getDefaultConfig() {
        return defaultConfig;
    }
}
