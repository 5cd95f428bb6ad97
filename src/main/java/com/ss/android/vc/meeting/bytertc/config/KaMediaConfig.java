package com.ss.android.vc.meeting.bytertc.config;

import com.google.gson.annotations.SerializedName;

import com.ss.android.lark.appsetting.annotation.AppConfig;

/**
 * A key account's (KA) media settings: whether its own media servers are used, whether its nodes
 * are preferred, and the threshold to fall back from them.
 */
@AppConfig(key = "vc_ka_media_config")
public class KaMediaConfig {
    @SerializedName("enable_ka_media")
    private Boolean enableKaMedia;
    @SerializedName("prefer_ka_nodes")
    private boolean preferKaNodes;
    @SerializedName("fallback_threshold")
    private int fallbackThreshold;

    public Boolean getEnableKaMedia() {
        return enableKaMedia;
    }

    public boolean getPreferKaNodes() {
        return preferKaNodes;
    }

    public int getFallbackThreshold() {
        return fallbackThreshold;
    }
}
