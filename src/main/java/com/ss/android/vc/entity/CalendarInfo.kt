package com.ss.android.vc.entity

/**
 * The calendar event that a meeting belongs to: its title and its time (epoch millis).
 */
data class CalendarInfo(val summary: String?, val startTime: Long, val endTime: Long)
