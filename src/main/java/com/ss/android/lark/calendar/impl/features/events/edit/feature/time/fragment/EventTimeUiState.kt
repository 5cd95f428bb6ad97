/*
 * Read-only state for rendering the time editor: timed and all-day calendars, the display zone,
 * the selection and all-day flags, and per-zone attendee slots. It also gives an optional zone tip
 * text that is null when there is none.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment

import android.content.Context
import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import mvp.IView
import slot.TimeZoneSlot
import java.util.TimeZone

/**
 * 日程时间 - UiState
 */
interface EventTimeUiState : IView.ViewData {
    val isAllDay: Boolean

    val isAllDayEnabled: Boolean

    val startCalendar: CalendarDate

    val endCalendar: CalendarDate

    val allDayStartCalendar: CalendarDate

    val allDayEndCalendar: CalendarDate

    val isEndBeforeStart: Boolean

    val isStartTimeSelected: Boolean

    val timeZone: TimeZone

    val resolvedTimeZoneId: String

    val timeSlots: List<TimeZoneSlot>

    fun getDisplayText(context: Context): String?
}
