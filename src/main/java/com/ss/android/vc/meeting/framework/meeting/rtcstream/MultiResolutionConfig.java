package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

import com.ss.android.lark.appsetting.annotation.AppConfig;

/**
 * The settings of publishing several resolutions: the usual ones, and the ones of a downgraded
 * meeting.
 */
@AppConfig(key = "vc_multi_resolution_config")
public class MultiResolutionConfig {
    @SerializedName("publish")
    private PublishConfig publishConfig;
    @SerializedName("downgrade_publish")
    private PublishConfig downgradePublishConfig;

    public PublishConfig getPublishConfig() {
        return publishConfig;
    }

    public PublishConfig getDowngradePublishConfig() {
        return downgradePublishConfig;
    }
}
