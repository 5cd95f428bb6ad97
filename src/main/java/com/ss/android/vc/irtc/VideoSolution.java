package com.ss.android.vc.irtc;

/**
 * One video stream that the engine encodes: its size, frame rate, bitrate (kbps) and encoder
 * preference.
 */
public class VideoSolution {
    public final int width;
    public final int height;
    public final int fps;
    public final int maxKbps;
    public final int encodePreference;

    public VideoSolution(int width, int height, int fps, int maxKbps, int encodePreference) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.maxKbps = maxKbps;
        this.encodePreference = encodePreference;
    }
}
