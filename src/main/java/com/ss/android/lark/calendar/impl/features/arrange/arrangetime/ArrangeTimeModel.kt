/*
 * Declares the data side of the time arrangement screen: attendees and selected chatters, the
 * selected date and time range, conflict results and conflicting calendar ids, work hours, private
 * calendars, time zones, sunrise and sunset times, and the source and chat context. Changes are
 * reported to the delegate set through setDelegate. Work that finishes later reports through the
 * callbacks passed to fetchAttendees, loadData, fetchPrivateCalendarState and fetchSunriseSunset.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import com.bytedance.lark.pb.calendar.v1.SunriseAndSunsetTime
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.IModel
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model.ArrangeConflictUnit
import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarWorkHourSetting
import attendee.AttendeeHolder
import attendee.AttendeeFetchCallback
import freebusy.FreeBusyRepository
import calendarapi.CalendarApi
import java.util.ArrayList
import java.util.TimeZone

interface ArrangeTimeModel : IModel {
    // Chip数据相关
    val attendeeList : ArrayList<AttendeeHolder>
    fun fetchAttendees(callback : AttendeeFetchCallback)
    var selectedChatterIds: ArrayList<String>

    // 时间选择相关
    val selectedDateTime : Long
    val startDate : CalendarDate
    val endDate : CalendarDate
    val startTime : Long
    val endTime : Long
    fun getFreeBusyRepository() : FreeBusyRepository
    val conflictUnit : ArrangeConflictUnit
    /**
     * Takes the same CalendarDate type that the view delegate passes to onSelectDate.
     */
    fun setSelectDate(selectDate: CalendarDate)
    val isAllDayMode : Boolean
    val isOneDayBusy : Boolean
    val isCrossDay : Boolean

    // 工作时间相关
    val workHourSettings : Map<String, CalendarWorkHourSetting>?
    val isPrivateCalendarIncluded : Boolean
    val attendeePrivateCalendars : Map<String, Boolean>?
    val attendeeTimeZones : Map<String, String>?
    val busyCalendarIds : ArrayList<String>
    val outWorkHourCalendarIds : ArrayList<String>
    val bothConflictCalendarIds : ArrayList<String>
    // 时区
    fun getTimeZone(): TimeZone
    fun getViewTimeZoneId(): String
    fun getTimeZoneDisplay(): String
    val sunriseSunsetTimes : Map<String, SunriseAndSunsetTime>?

    fun getSource(): Int

    val chatId: String
    val isFromChat: Boolean
    val isLoading: Boolean
    // Model是否需要更新
    interface ModelDelegate {
        fun onChanged()
    }
    fun setDelegate(delegate: ArrangeTimeModel.ModelDelegate)
    /**
     * Has the same parameters as the view delegate's onTimeZoneChanged.
     */
    fun setTimeZone(timeZoneId: String, changeUtcSeconds: Boolean)
    /**
     * Minutes counted from the start of the day, so 9:00 to 18:00 would be 540 and 1080.
     */
    fun setWorkHourRange(startDayMinutes: Int, endDayMinutes: Int)
    fun loadData(viewCallback : IGetDataCallback<Boolean>)
    fun setAlwaysShow(alwaysShow: Boolean)
    fun getCalendarApi(): CalendarApi
    /**
     * The index has the same meaning as in the view delegate's onChipRemoved.
     */
    fun removeChipAt(index: Int)
    fun fetchPrivateCalendarState(chatterIds: MutableList<String>, originCallback: IGetDataCallback<Boolean>)
    fun fetchSunriseSunset(timeZone: MutableList<String>, date: Long, callback: IGetDataCallback<Map<String, @JvmSuppressWildcards SunriseAndSunsetTime>>)

    fun release()
}
