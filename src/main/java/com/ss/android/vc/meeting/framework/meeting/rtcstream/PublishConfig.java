/*
 * Groups four lists of resolutions, one per JSON key, that Gson fills when the multi-resolution
 * settings are parsed; nothing here reads, checks or orders them.
 */
package com.ss.android.vc.meeting.framework.meeting.rtcstream;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The resolutions published on the channel and on the main stream, normal and high.
 */
public class PublishConfig {
    /**
     * Every list starts empty, so a key missing from the settings leaves an empty list rather than
     * null.
     */
    @SerializedName("channel")
    private ArrayList<ResolutionConfig> channel = new ArrayList<>();
    @SerializedName("main")
    private ArrayList<ResolutionConfig> main = new ArrayList<>();
    @SerializedName("channel_high")
    private ArrayList<ResolutionConfig> channelHigh = new ArrayList<>();
    @SerializedName("main_high")
    private ArrayList<ResolutionConfig> mainHigh = new ArrayList<>();

    /**
     * Each getter returns the stored list itself, so any change a caller makes to it shows up in
     * this config.
     */
    public ArrayList<ResolutionConfig> getChannel() {
        return channel;
    }

    public ArrayList<ResolutionConfig> getMain() {
        return main;
    }

    public ArrayList<ResolutionConfig> getChannelHigh() {
        return channelHigh;
    }

    public ArrayList<ResolutionConfig> getMainHigh() {
        return mainHigh;
    }
}
