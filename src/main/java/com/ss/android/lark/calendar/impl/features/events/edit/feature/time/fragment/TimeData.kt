package com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment

import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee
import com.ss.android.lark.calendar.impl.rustadapter.doentity.UserAttendeeBaseInfo
import java.util.TimeZone

/**
 * What the event-time editor starts from: the event's time in epoch seconds and its zone, the
 * event being edited (none for a new one) and the attendees whose zones the time is checked
 * against.
 */
data class TimeData(
    val startTime: Long,
    val endTime: Long,
    val isAllDay: Boolean = false,
    val eventStartTimeZoneId: String = TimeZone.getDefault().id,
    val priorShowDeviceTimeZone: Boolean = false,
    val enableAllDay: Boolean = true,
    val originalEvent: CalendarEvent? = null,
    val eventOriginalTime: Long = 0,
    val eventRRule: String = "",
    val chosenMeetingRoomList: ArrayList<CalendarEventAttendee> = ArrayList(),
    val filterDisplayAttendeeList: ArrayList<UserAttendeeBaseInfo> = ArrayList()
)
