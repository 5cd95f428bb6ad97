package com.ss.android.lark.calendar.impl.rustadapter.doentity

/** An event as the calendar screens use it; times are epoch seconds. */
data class CalendarEvent(
    val key: String,
    val calendarId: String,
    val summary: String,
    val startTime: Long,
    val endTime: Long,
    val isAllDay: Boolean,
    val startTimeZone: String
)
