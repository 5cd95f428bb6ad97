// Stands in for the calendar part of the native client core (outside code, served by no registry):
// it keeps in memory what the calendar servers sync into the core, and answers the app's queries
// from it.
package com.bytedance.lark.sdk.calendar

import com.bytedance.lark.pb.calendar.v1.Calendar
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import com.bytedance.lark.pb.calendar.v1.SunriseAndSunsetTime
import com.bytedance.lark.pb.calendar.v1.WorkHourSetting
import java.util.concurrent.ConcurrentHashMap

object CalendarSdk {
    private val calendars = ConcurrentHashMap<String, Calendar>()
    private val events = ConcurrentHashMap<String, CalendarEvent>()
    private val timeZones = ConcurrentHashMap<String, String>()
    private val workHours = ConcurrentHashMap<String, WorkHourSetting>()
    private val privateCalendars = ConcurrentHashMap<String, Boolean>()
    private val sunriseAndSunsetTimes = ConcurrentHashMap<String, SunriseAndSunsetTime>()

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

    /**
     * What a sync delivers about a user: the time zone, the working hours (none when the user has
     * set none) and whether the user's calendar is private, so that its free/busy is not shown.
     */
    @JvmStatic
    fun putChatterSetting(chatterId: String, timeZone: String, workHour: WorkHourSetting?, isPrivate: Boolean) {
        timeZones[chatterId] = timeZone
        if (workHour == null) workHours.remove(chatterId) else workHours[chatterId] = workHour
        privateCalendars[chatterId] = isPrivate
    }

    /** When the sun rises and sets in [timeZone] on [date] (yyyy-MM-dd). */
    @JvmStatic
    fun putSunriseAndSunsetTime(timeZone: String, date: String, time: SunriseAndSunsetTime) {
        sunriseAndSunsetTimes["$timeZone/$date"] = time
    }

    @JvmStatic
    fun getTimeZones(chatterIds: Collection<String>): Map<String, String> = chatterIds.mapNotNull { id -> timeZones[id]?.let { id to it } }.toMap()

    @JvmStatic
    fun getWorkHourSettings(chatterIds: Collection<String>): Map<String, WorkHourSetting> = chatterIds.mapNotNull { id -> workHours[id]?.let { id to it } }.toMap()

    @JvmStatic
    fun getPrivateCalendars(chatterIds: Collection<String>): Map<String, Boolean> = chatterIds.associateWith { privateCalendars[it] ?: false }

    @JvmStatic
    fun getSunriseAndSunsetTimes(timeZones: Collection<String>, date: String): Map<String, SunriseAndSunsetTime> =
        timeZones.mapNotNull { tz -> sunriseAndSunsetTimes["$tz/$date"]?.let { tz to it } }.toMap()

    /** Makes an event on each of the calendars, under one new key, which it returns. */
    @JvmStatic
    fun createEvent(calendarIds: Collection<String>, summary: String, startTime: Long, endTime: Long, isAllDay: Boolean, timeZone: String): String {
        val key = java.util.UUID.randomUUID().toString()
        calendarIds.forEach { putEvent(CalendarEvent(key, it, 0, summary, startTime, endTime, isAllDay, timeZone)) }
        return key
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
