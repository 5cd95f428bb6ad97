// Stands in for the calendar part of the native client core (outside code, served by no registry):
// it keeps in memory what the calendar servers sync into the core, and answers the app's queries
// from it.
package com.bytedance.lark.sdk.calendar

import com.bytedance.lark.pb.calendar.v1.Calendar
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import java.util.concurrent.ConcurrentHashMap

object CalendarSdk {
    private val calendars = ConcurrentHashMap<String, Calendar>()
    private val events = ConcurrentHashMap<String, CalendarEvent>()

    /** What a sync delivers: a calendar of the user, in place of an older copy. */
    @JvmStatic
    fun putCalendar(calendar: Calendar) {
        calendars[calendar.server_id] = calendar
    }

    /** What a sync delivers: an event, in place of an older copy of the same instance. */
    @JvmStatic
    fun putEvent(event: CalendarEvent) {
        events[eventId(event.calendar_id, event.key, event.original_time)] = event
    }

    @JvmStatic
    fun getAllCalendars(): List<Calendar> = calendars.values.sortedBy { it.server_id }

    @JvmStatic
    fun getEvent(calendarId: String, key: String, originalTime: Long): CalendarEvent? = events[eventId(calendarId, key, originalTime)]

    /** The events of [calendarId] that overlap [startTime, endTime), in start order. */
    @JvmStatic
    fun getEvents(calendarId: String, startTime: Long, endTime: Long): List<CalendarEvent> =
        events.values.filter { it.calendar_id == calendarId && it.start_time < endTime && it.end_time > startTime }.sortedBy { it.start_time }

    private fun eventId(calendarId: String, key: String, originalTime: Long) = "$calendarId/$key/$originalTime"
}
