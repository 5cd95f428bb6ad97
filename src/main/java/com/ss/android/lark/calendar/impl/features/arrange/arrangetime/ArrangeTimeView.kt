/*
 * Declares the view contract of the time arrangement screen and the delegate through which it
 * reports user actions and reads state. The view sends confirm, cancel, chip removal, date,
 * time-zone and work-hour events to ArrangeTimeViewDelegate. It reads start and end dates, the
 * time zone, attendee time data and attendee limits from the delegate. The other side drives the
 * view through its show, hide and refresh methods, several of which take the same types as
 * ArrangeTimeModel's data, such as the three conflict id lists.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import com.larksuite.framework.mvp.IView
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model.ArrangeConflictUnit
import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarWorkHourSetting
import chip.ChipData
import attendee.AttendeeHolder
import attendeetime.AttendeeTimeData
import java.util.ArrayList
import java.util.HashMap
import java.util.TimeZone

/**
 * The delegate type parameter ties this view to ArrangeTimeViewDelegate.
 */
interface ArrangeTimeView : IView<ArrangeTimeView.ArrangeTimeViewDelegate> {

    interface ArrangeTimeViewDelegate : IView.IViewDelegate {
        fun onConfirm()
        fun onCancel()
        fun onAddAttendee()
        fun onDateChanged()

        fun onChipRemoved(index: Int)
        fun onSelectDate(selectDate: CalendarDate)
        fun getStartDate(): CalendarDate
        fun getEndDate(): CalendarDate
        /**
         * The flag says whether free/busy data should be fetched this time.
         */
        fun onFetchFreeBusy(shouldFetchFreeBusy: Boolean)
        fun getAttendeeTimeData(): AttendeeTimeData
        fun getAttendeeLimitCount(): Int
        fun getChatId(): String

        fun onTimeZoneClick()
        fun onTimeZoneChanged(
            timeZoneId: String,
            changeUtcSeconds: Boolean
        )
        fun onAttendeeAdded()
        fun onWorkHourChanged(startDayMinutes: Int, endDayMinutes: Int)
        fun getTimeZone(): TimeZone
        /**
         * Pairs with getAttendeeLimitCount on the delegate and with showAttendeeLimit on the view.
         */
        fun isAttendeeLimited(): Boolean
        fun isAllDay(): Boolean
    }

    /**
     * Chip data is grouped under string keys, with a mutable list for each key.
     */
    fun showChipViews(chipViewData: HashMap<String, MutableList<ChipData>>)
    fun showLoading()
    fun hideLoading()
    fun showFreeBusy(freeBusyResult: ArrangeConflictUnit)
    fun setAlwaysShowState(alwaysShow: Boolean)
    fun refreshChips()
    /**
     * The three lists match the model's busy, out-of-work-hour and both-conflict calendar ids.
     */
    fun showConflictCalendars(
        busyCalendarIds: ArrayList<String>,
        outWorkHourCalendarIds: ArrayList<String>,
        bothConflictCalendarIds: ArrayList<String>
    )
    /**
     * The counterpart to showConflictCalendars when no calendar conflicts.
     */
    fun showNoConflict()
    fun showAnimation(isAnim: Boolean)
    fun showDateRange()
    /**
     * Takes the zone as an id string, while showTimeRange takes a TimeZone object.
     */
    fun showStartTime(startTime: Long, viewTimeZoneId: String)
    fun showTimeRange(startTime: Long, endTime: Long, viewTimeZone: TimeZone)
    fun updateTitle()
    fun showDatePicker()
    fun onResume()
    fun showAttendeeTimeData(attendeeTimeData: AttendeeTimeData)
    fun showAttendeeLimit()
    fun showAttendees(attendeeList: ArrayList<AttendeeHolder>)
    fun closeView()
    fun showTimeZoneDialog()
    fun showPrivateCalendars(modelAttendeePrivateCalendar : Map<String, Boolean>?)
    fun showTimeZone(timeZoneId: String)
    /**
     * Both maps may be null, like the model's workHourSettings and attendeeTimeZones.
     */
    fun showWorkHourAndTimeZone(
        workHourMap : Map<String, CalendarWorkHourSetting>?,
        attendeeTimeZoneMap : Map<String, String>?,
        viewTimeZone: TimeZone
    )
    fun showEmptyState()
}
