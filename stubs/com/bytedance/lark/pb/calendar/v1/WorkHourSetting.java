/*
 * Stand-in for the native client core's protobuf message calendar.v1.WorkHourSetting (not served by
 * any registry): a user's working hours, as minutes from the start of the day (540 is 9:00).
 */
package com.bytedance.lark.pb.calendar.v1;

public final class WorkHourSetting {
    public final boolean enable_work_hour;
    public final int start_minute;
    public final int end_minute;

    public WorkHourSetting(boolean enable_work_hour, int start_minute, int end_minute) {
        this.enable_work_hour = enable_work_hour;
        this.start_minute = start_minute;
        this.end_minute = end_minute;
    }
}
