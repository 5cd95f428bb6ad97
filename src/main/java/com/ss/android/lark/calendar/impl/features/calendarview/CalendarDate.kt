package com.ss.android.lark.calendar.impl.features.calendarview

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A moment with its wall-clock fields in one time zone. [month] counts from 0, as in
 * java.util.Calendar.
 */
class CalendarDate private constructor(private val calendar: Calendar) {
    constructor() : this(TimeZone.getDefault())

    constructor(timeZone: TimeZone) : this(Calendar.getInstance(timeZone))

    /** The same moment as [date], read in [timeZone]. */
    constructor(date: Date, timeZone: TimeZone) : this(Calendar.getInstance(timeZone).apply { time = date })

    /** The same wall-clock date and time as [other], in [timeZone]: the moment moves with the zone. */
    constructor(other: CalendarDate, timeZone: TimeZone) : this(Calendar.getInstance(timeZone).apply {
        clear()
        set(other.year, other.month, other.monthDay, other.hour, other.minute, other.second)
    })

    val timeZone: TimeZone
        get() = calendar.timeZone

    var timeInMilliSeconds: Long
        get() = calendar.timeInMillis
        set(value) {
            calendar.timeInMillis = value
        }

    var timeInSeconds: Long
        get() = calendar.timeInMillis / 1000
        set(value) {
            calendar.timeInMillis = value * 1000
        }

    var year: Int
        get() = calendar.get(Calendar.YEAR)
        set(value) = calendar.set(Calendar.YEAR, value)

    var month: Int
        get() = calendar.get(Calendar.MONTH)
        set(value) = calendar.set(Calendar.MONTH, value)

    var monthDay: Int
        get() = calendar.get(Calendar.DAY_OF_MONTH)
        set(value) = calendar.set(Calendar.DAY_OF_MONTH, value)

    var hour: Int
        get() = calendar.get(Calendar.HOUR_OF_DAY)
        set(value) = calendar.set(Calendar.HOUR_OF_DAY, value)

    var minute: Int
        get() = calendar.get(Calendar.MINUTE)
        set(value) = calendar.set(Calendar.MINUTE, value)

    val second: Int
        get() = calendar.get(Calendar.SECOND)

    /** Minutes from the start of this date's day. */
    val dayMinutes: Int
        get() = hour * 60 + minute

    fun before(other: CalendarDate): Boolean = timeInMilliSeconds < other.timeInMilliSeconds

    fun isSameDay(other: CalendarDate): Boolean = year == other.year && month == other.month && monthDay == other.monthDay

    /** Moves to 00:00:00 of the same day. */
    fun moveToDayStart(): CalendarDate = apply {
        calendar.set(year, month, monthDay, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /** Moves to 23:59:59 of the same day. */
    fun moveToDayEnd(): CalendarDate = apply {
        calendar.set(year, month, monthDay, 23, 59, 59)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    fun copy(): CalendarDate = CalendarDate(calendar.clone() as Calendar)

    override fun equals(other: Any?): Boolean = other is CalendarDate && other.timeInMilliSeconds == timeInMilliSeconds && other.timeZone.id == timeZone.id

    override fun hashCode(): Int = timeInMilliSeconds.hashCode()

    override fun toString(): String = "CalendarDate($year-${month + 1}-$monthDay $hour:$minute ${timeZone.id})"
}
