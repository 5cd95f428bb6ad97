package com.ss.android.vc.irtc;

/**
 * How well this device performs for the RTC engine.
 */
public class RtcDevicePerfInfo {
}
