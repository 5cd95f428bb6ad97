package com.ss.android.lark.mail.impl.entity;

/** A mail of the user's mailbox, by its id, and the attachment of it acted on. */
public class MailMessage {
    private String mailId;
    private String sourceId;

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }
}
