/*
 * Stand-in for the native client core's protobuf message calendar.v1.CalendarEvent (not served by
 * any registry): one event, or one instance of a repeating event, with the fields that the app
 * reads. Times are epoch seconds.
 */
package com.bytedance.lark.pb.calendar.v1;

public final class CalendarEvent {
    public final String key;
    public final String calendar_id;
    /** The start of the instance that a changed instance of a repeating event replaces; 0 for others. */
    public final long original_time;
    public final String summary;
    public final long start_time;
    public final long end_time;
    public final boolean is_all_day;
    public final String start_timezone;

    public CalendarEvent(String key, String calendar_id, long original_time, String summary, long start_time, long end_time,
                         boolean is_all_day, String start_timezone) {
        this.key = key;
        this.calendar_id = calendar_id;
        this.original_time = original_time;
        this.summary = summary;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_all_day = is_all_day;
        this.start_timezone = start_timezone;
    }
}
