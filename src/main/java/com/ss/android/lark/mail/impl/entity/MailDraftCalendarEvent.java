package com.ss.android.lark.mail.impl.entity;

/** A calendar event sent with a mail: its title, times in seconds and location. */
public class MailDraftCalendarEvent {
    public final String summary;
    public final long startTime;
    public final long endTime;
    public final String location;

    public MailDraftCalendarEvent(String summary, long startTime, long endTime, String location) {
        this.summary = summary;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
    }
}
