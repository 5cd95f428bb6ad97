package com.ss.android.lark.calendar.impl.rustadapter.doentity

/**
 * A user's working hours, as minutes from the start of the day in the user's own time zone; with
 * [isEnabled] off the user has none.
 */
data class CalendarWorkHourSetting(val isEnabled: Boolean, val startMinute: Int, val endMinute: Int) {
    /** Whether the span from [startMinute] to [endMinute] of a day lies inside the working hours. */
    fun contains(startMinute: Int, endMinute: Int): Boolean = !isEnabled || (startMinute >= this.startMinute && endMinute <= this.endMinute)
}
