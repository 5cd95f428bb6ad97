package com.ss.android.vc.irtc;

/**
 * The size and frame rate that the camera captures at.
 */
public class RtcVideoCaptureConfig {
    public final int width;
    public final int height;
    public final int fps;

    public RtcVideoCaptureConfig(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
