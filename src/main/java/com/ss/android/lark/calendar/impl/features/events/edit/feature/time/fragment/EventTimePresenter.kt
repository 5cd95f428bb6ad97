/*
 * Declares the actions the time-editing view reports: lifecycle calls, taps on the date, all-day,
 * start and end rows, a picked date or zone id (possibly null), and reset.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment

import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import mvp.IView

/**
 * 日程时间 - presenter
 */
interface EventTimePresenter : IView.ViewAction {
    fun onCreate()
    fun onResume()
    fun onDestroy()

    fun onDateClicked()
    fun onAllDayToggled()
    fun onStartTimeClicked()
    fun onEndTimeClicked()
    fun onCalendarSelected(calendarDate: CalendarDate)
    fun onTimeZoneSelected(timeZoneId: String?)
    fun onResetClicked()
}
