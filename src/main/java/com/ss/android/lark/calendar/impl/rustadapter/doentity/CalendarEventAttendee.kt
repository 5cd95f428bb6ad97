package com.ss.android.lark.calendar.impl.rustadapter.doentity

/** Someone, or a meeting room when [isResource], invited to an event through their calendar. */
data class CalendarEventAttendee(val attendeeCalendarId: String, val displayName: String, val isResource: Boolean = false) : java.io.Serializable
