package com.ss.android.vc.entity;

/**
 * The standing tips of the meeting screen that modules show and hide by kind.
 */
public enum VCTipsNormalType {
    RECORDING, TRANSCRIBING, LIVE, CALLING
}
