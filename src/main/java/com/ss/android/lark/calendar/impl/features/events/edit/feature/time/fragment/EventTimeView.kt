/*
 * Declares the screen operations the presenter can trigger: full and partial refreshes, and
 * showing or hiding the zone row, slots and pickers. It also covers scrolling, clearing the
 * selection, and showing an error or the recurrence.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment

import android.content.Context
import mvp.IView

/**
 * 日程时间 - view
 */
interface EventTimeView : IView<EventTimeUiState, EventTimePresenter> {
    val context: Context

    fun onViewReady()

    fun refreshView()

    fun updateDates()

    fun updateTimeZoneDisplay()

    fun showTimeZone()

    fun hideTimeZone()

    fun showAllDayOptions()

    fun hideSlots()

    fun showSlots()

    fun showStartPicker()

    fun showEndPicker()

    fun scrollToStart()

    fun clearSelection()

    fun showError()

    fun showRecurrence()

    fun hideDatePicker()

    fun dismissPicker()
}
