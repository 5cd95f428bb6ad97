package com.ss.android.lark.mail.impl.monitor.event;

/** The steps of a send, reported as they pass. */
public class MailTrackEvent extends MonitorEvent {
    public void track(String step) {
        put("step", step);
        send("email_send_step");
    }

    public void trackFetchContent() {
        track("fetch_content");
    }
}
