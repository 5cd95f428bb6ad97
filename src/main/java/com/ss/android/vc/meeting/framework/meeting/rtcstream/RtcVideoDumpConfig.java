/*
 * Parses the dump settings into a video part and an audio part, each from its own JSON key.
 * Neither field has an initializer, so either part stays null when its key is absent.
 */
package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

import com.ss.android.lark.appsetting.annotation.AppConfig;

import java.util.List;

/**
 * The settings of the engine's diagnostic dumps: the video nodes dumped, and the audio dump.
 */
@AppConfig(key = "vc_rtc_dump_config")
public class RtcVideoDumpConfig {
    /**
     * Static, so Gson can create it without an enclosing RtcVideoDumpConfig instance.
     */
    public static class VideoDumpConfig {
        @SerializedName("enable")
        private boolean enable;
        /**
         * Has no initializer, unlike the audio types list, so a missing nodes key leaves this null
         * rather than empty.
         */
        @SerializedName("nodes")
        private List<String> nodes;

        public boolean isEnable() {
            return enable;
        }

        public List<String> getNodes() {
            return nodes;
        }
    }

    @SerializedName("video")
    private VideoDumpConfig videoDumpConfig;
    @SerializedName("audio")
    private AudioDumpConfig audioDumpConfig;

    public VideoDumpConfig getVideoDumpConfig() {
        return videoDumpConfig;
    }

    public AudioDumpConfig getAudioDumpConfig() {
        return audioDumpConfig;
    }
}
