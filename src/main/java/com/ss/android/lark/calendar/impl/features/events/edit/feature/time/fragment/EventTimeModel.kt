/*
 * Declares the data layer for editing an event's time. It holds the original data, the event's
 * zone and the timed and all-day start and end calendars. It also keeps durations and selection
 * flags, with operations that reload these values and keep the timed and all-day pairs in step.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment

import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee
import mvp.IModel
import java.util.TimeZone

/**
 * 日程时间 - 数据层接口
 */
interface EventTimeModel : IModel<EventTimeUiState> {
    val originalEvent: CalendarEvent?
    val eventOriginalTime: Long
    /**
     * The data the model was last given as its original; updateOriginalTime can replace it.
     */
    val originalTimeData: TimeData
    val chosenMeetingRoomList: ArrayList<CalendarEventAttendee>

    // 日程的时区
    var eventStartTimeZoneId: String

    /** 展示用的时区 ID */
    val resolvedTimeZoneId: String

    /** 展示用的时区 */
    val timeZone: TimeZone

    /** 全天开始时间 */
    var allDayStartCalendar: CalendarDate

    /** 全天结束时间 */
    var allDayEndCalendar: CalendarDate

    /** 事件开始时间 */
    var startCalendar: CalendarDate

    /** 事件结束时间 */
    var endCalendar: CalendarDate

    /** 时长（秒）*/
    var durationInSeconds: Long

    /** 全天持续时长（秒）*/
    var allDayDuration: Long

    /** true 为全天 */
    var isAllDay: Boolean

    /** 当前是否选择的是开始时间 */
    var isStartTimeSelected: Boolean

    /** 传入的是否选择开始时间 */
    val isChosenStartTime: Boolean

    /** rrule */
    val eventRRule: String

    /** 设置时间 data */
    fun setTimeData(timeData: TimeData)

    // 最终时间是否反向（结束时间比开始时间早）
    fun isEndBeforeStart(): Boolean

    /**
     * Replaces only the original data and the chosen-start flag; the current calendars and
     * durations are left as they are.
     */
    fun updateOriginalTime(originalTimeData: TimeData, isChosenStartTime: Boolean)

    fun resetTimeZone()

    /**
     * Copies the date from the all-day pair onto the timed pair; syncAllDayFromTimes copies it the
     * other way.
     */
    fun syncTimeFromAllDay()

    fun syncAllDayFromTimes()

    /**
     * Recomputes only the timed duration from the current start and end.
     */
    fun recomputeDuration()
}
