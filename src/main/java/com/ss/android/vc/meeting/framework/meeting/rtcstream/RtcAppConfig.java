package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

import com.ss.android.lark.appsetting.annotation.AppConfig;

/**
 * Extra parameters for the RTC engine, as a JSON object in a string.
 */
@AppConfig(key = "vc_rtc_app_config")
public class RtcAppConfig {
    @SerializedName("json_param")
    private String jsonParam;

    public String getJsonParam() {
        return jsonParam;
    }
}
