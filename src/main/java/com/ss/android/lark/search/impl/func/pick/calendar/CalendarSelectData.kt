package com.ss.android.lark.search.impl.func.pick.calendar

/**
 * A calendar picked in search.
 */
class CalendarSelectData(val calendarId: String, val title: String)
