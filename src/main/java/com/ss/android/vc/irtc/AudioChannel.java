package com.ss.android.vc.irtc;

/**
 * The audio channel layout of audio frames.
 */
public enum AudioChannel {
}
