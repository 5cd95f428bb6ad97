package com.ss.android.vc.entity;

/**
 * Where a meeting's audio plays and is picked up.
 */
public enum AudioDevice {
    SPEAKER, EARPIECE, HEADSET, BLUETOOTH
}
