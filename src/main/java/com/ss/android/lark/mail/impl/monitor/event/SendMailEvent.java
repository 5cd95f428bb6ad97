package com.ss.android.lark.mail.impl.monitor.event;

/** The mail that a send click is for. */
public class SendMailEvent extends MonitorEvent {
    public void setCategory(String category) {
        put("category", category);
    }

    public void setMailId(String mailId) {
        put("mail_id", mailId);
        send("email_send_click");
    }
}
