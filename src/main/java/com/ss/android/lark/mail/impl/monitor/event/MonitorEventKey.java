package com.ss.android.lark.mail.impl.monitor.event;

/** Reports that a send stopped and the screen is idle again. */
public class MonitorEventKey extends MonitorEvent {
    public void send() {
        send("email_compose_idle");
    }
}
