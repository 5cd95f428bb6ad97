package com.ss.android.vc.entity;

/**
 * The proxy settings that a meeting's RTC engine may be created with.
 */
public class RTCProxy {
}
