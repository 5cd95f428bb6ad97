package com.ss.android.lark.calendar.impl.rustadapter.doentity

/** Who made an event. */
data class CalendarEventCreator(val chatterId: String, val displayName: String)
