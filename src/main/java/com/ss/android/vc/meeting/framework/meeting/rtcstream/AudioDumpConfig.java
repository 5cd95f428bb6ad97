/*
 * Carries the audio half of the engine's dump settings. Gson fills each field from the JSON key
 * named in its annotation, and callers only read the fields through the getters.
 */
package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the engine dumps its audio for diagnosis, how, how long, and which streams.
 */
public class AudioDumpConfig {
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("mode")
    private int mode;
    @SerializedName("length")
    private int length;
    /**
     * Starts empty, so a settings entry with no types key yields an empty list.
     */
    @SerializedName("types")
    private List<String> types = new ArrayList<>();

    public boolean isEnable() {
        return enable;
    }

    public int getMode() {
        return mode;
    }

    public int getLength() {
        return length;
    }

    public List<String> getTypes() {
        return types;
    }
}
