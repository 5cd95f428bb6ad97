/*
 * Stores the stop reason, blocked or cancelled, among the gathered values and sends it as the
 * email_send_stopped event.
 */
package com.ss.android.lark.mail.impl.monitor.event;

/** Reports how a send was stopped. */
public class MailCloseEvent extends MonitorEvent {
    public void reportBlocked() {
        put("reason", "blocked");
        send("email_send_stopped");
    }

    public void reportCancelled() {
        put("reason", "cancelled");
        send("email_send_stopped");
    }
}
