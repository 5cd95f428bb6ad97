package com.ss.android.vc.irtc;

/**
 * A sub-channel of the meeting's RTC channel.
 */
public class SubChannelInfo {
}
