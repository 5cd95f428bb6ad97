package com.ss.android.vc.entity;

/**
 * A notice that the server sends to the meeting's participants: its id and text.
 */
public class VCNotice {
    public String noticeId;
    public String message;
}
