package com.ss.android.vc.entity;

/**
 * A notice pushed during a meeting: shown (or, with an empty message, taken away) at the top of the
 * screen.
 */
public class VideoChatNoticeUpdate {
    private final String message;

    public VideoChatNoticeUpdate(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
