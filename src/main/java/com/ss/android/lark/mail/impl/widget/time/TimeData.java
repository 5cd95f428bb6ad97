package com.ss.android.lark.mail.impl.widget.time;

/** A time span in seconds, whether it is whole days, and its time zone. */
public class TimeData {
    private final long startTime;
    private final long endTime;
    private final boolean allDay;
    private final String timeZone;

    public TimeData(long startTime, long endTime, boolean allDay, String timeZone) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.timeZone = timeZone;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
