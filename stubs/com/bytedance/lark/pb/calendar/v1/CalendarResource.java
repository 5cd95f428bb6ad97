/*
 * Stand-in for the native client core's protobuf message calendar.v1.CalendarResource (not served by
 * any registry): a meeting room, with the fields that the app reads, as a plain value class.
 */
package com.bytedance.lark.pb.calendar.v1;

public final class CalendarResource {
    /** The room's own calendar. */
    public final String calendar_id;
    public final String name;
    public final int capacity;

    public CalendarResource(String calendar_id, String name, int capacity) {
        this.calendar_id = calendar_id;
        this.name = name;
        this.capacity = capacity;
    }
}
