package com.ss.android.vc.irtc;

/**
 * The sample rate of audio frames.
 */
public enum AudioSampleRate {
}
