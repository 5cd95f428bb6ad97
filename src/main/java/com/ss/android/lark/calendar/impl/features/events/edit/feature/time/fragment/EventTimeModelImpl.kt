/*
 * Holds the editable time state for one event and serves it to the view through an inner UiState
 * that reads the live fields rather than a copy. setTimeData loads the start, end, zone, all-day
 * flag and attendees. Setters and the sync and reset methods then change these values in place.
 * The display zone is recomputed on every read from the device-zone flag, whether an original
 * event exists and the event's zone id. Time-zone tips and per-zone attendee slots are derived on
 * demand from the filtered attendee list and the current start and end.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment

import android.content.Context
import android.text.TextUtils
import attendee.AttendeeTimeZoneHelper
import com.larksuite.framework.utils.CollectionUtils
import com.larksuite.framework.utils.CommentInterceptor
import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import com.ss.android.lark.calendar.impl.features.meetingroom.base.extension.toTimeZone
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee
import com.ss.android.lark.calendar.impl.rustadapter.doentity.UserAttendeeBaseInfo
import hook.ListAddHook
import mvp.BaseModel
import slot.TimeZoneSlot
import timezone.TimeZoneTipHelper
import java.util.Date
import java.util.TimeZone

/**
 * 日程时间 - model
 */
class EventTimeModelImpl(mOriginalTimeData: TimeData, mOriginalIsChosenStartTime: Boolean) : BaseModel<EventTimeUiState>(), EventTimeModel {
    /**
     * Source data from the constructor, which updateOriginalTime can swap later.
     * resolveTimeZoneId, chosenMeetingRoomList and isAllDayEnabled read whatever is stored here at
     * call time.
     */
    private var _originalTimeData: TimeData = mOriginalTimeData

    private var _timeData: TimeData? = null

    /**
     * Timed start and end, built in the resolved display zone. The UiState hands out these same
     * objects, so in-place changes show up there directly.
     */
    private var _startCalendar: CalendarDate = CalendarDate()
    private var _endCalendar: CalendarDate = CalendarDate()
    /**
     * Day-bounded start and end used when isAllDay is true, built with CalendarDate's no-argument
     * constructor rather than the display zone.
     */
    private var _allDayStartCalendar: CalendarDate = CalendarDate()
    private var _allDayEndCalendar: CalendarDate = CalendarDate()

    private var _isAllDay = false
    private var _isStartTimeSelected = true
    /**
     * Written only by updateTimeZoneFlags, so it is current only right after that runs, as
     * hasTimeSlots does.
     */
    private var _showTimeZoneTip = false
    /**
     * Feeds resolveTimeZoneId; it is set from TimeData.priorShowDeviceTimeZone and by
     * applyShowDeviceTimeZone.
     */
    private var _showDeviceTimeZone = false
    /**
     * The selection passed in; _isStartTimeSelected starts from it and can change on its own
     * afterwards.
     */
    private var _chosenStartTime = mOriginalIsChosenStartTime

    /**
     * Device default only until init runs setTimeData, which overwrites it with the TimeData's
     * zone id.
     */
    private var _eventStartTimeZoneId: String = TimeZone.getDefault().id

    /** 事件时长（秒）*/
    private var _durationInSeconds = 0L

    /** 事件 allDay 时长（秒）*/
    private var _allDayDuration = 0L

    private var _filterDisplayAttendeeList: ArrayList<UserAttendeeBaseInfo> = ArrayList()

    /**
     * These three are read from the constructor data once; updateOriginalTime does not refresh
     * them.
     */
    private var _eventOriginalTime: Long = _originalTimeData.eventOriginalTime
    private var _originalEvent: CalendarEvent? = _originalTimeData.originalEvent

    private var _eventRRule: String = _originalTimeData.eventRRule

    /**
     * Must stay after every property declaration, because Kotlin runs initializers in text order.
     * If this block came earlier, later initializers such as the empty attendee list would
     * overwrite what setTimeData wrote.
     */
    init {
        // 先设置成 model 原始的 timeData
        setTimeData(_originalTimeData)
        _isStartTimeSelected = _chosenStartTime
    }

    /**
     * The tip is off for all-day events or when there are no attendees to show. Otherwise it turns
     * on if attendee zones conflict at the start time, the display zone differs from the device
     * default, or any attendee has a null or empty zone id.
     */
    private fun updateTimeZoneFlags() {
        if (_isAllDay || CollectionUtils.isEmpty(_filterDisplayAttendeeList)) {
            _showTimeZoneTip = false
            return
        }

        val hasConflict = AttendeeTimeZoneHelper.hasTimeZoneConflict(_filterDisplayAttendeeList, _startCalendar.timeInSeconds)
        val hasDifferentTimeZone = resolveTimeZoneId() != TimeZone.getDefault().id
        val needShowEmptyTimeZone = _filterDisplayAttendeeList.any { it.timeZoneId.isNullOrEmpty() }
        _showTimeZoneTip = hasConflict || hasDifferentTimeZone || needShowEmptyTimeZone
    }

    private fun resolveTimeZone(): TimeZone {
        return resolveTimeZoneId().toTimeZone()
    }

    /**
     * Delegates to the helper with the device-zone flag, whether the original data carries an
     * event, and the event's zone id. Nothing is cached, so each call reflects the current flags.
     */
    private fun resolveTimeZoneId(): String {
        return TimeZoneTipHelper.getDisplayTimeZoneId(
            _showDeviceTimeZone,
            _originalTimeData.originalEvent != null,
            _eventStartTimeZoneId
        )
    }

    override fun createViewData(): EventTimeUiState {
        return EventTimeUiStateImpl()
    }

    override val originalEvent: CalendarEvent?
        get() = _originalEvent
    override val eventOriginalTime: Long
        get() = _eventOriginalTime
    override val originalTimeData: TimeData
        get() = _originalTimeData
    override val chosenMeetingRoomList: ArrayList<CalendarEventAttendee>
        get() = _originalTimeData.chosenMeetingRoomList
    override var eventStartTimeZoneId: String
        get() = _eventStartTimeZoneId
        set(value) {
            // Empty ids and the current id are ignored. Only the id is stored: the timed calendars
            // keep their zone until resetTimeZone or applyShowDeviceTimeZone rebuilds them.
            if (!TextUtils.isEmpty(value) && value != _eventStartTimeZoneId) {
                _eventStartTimeZoneId = value
            }
        }
    override val resolvedTimeZoneId: String
        get() = resolveTimeZoneId()
    override val timeZone: TimeZone
        get() = resolveTimeZone()

    /**
     * The zone id and device-zone flag must be set before the calendars are built, because
     * resolveTimeZone reads both. Swapping the order would build the calendars in the previous
     * zone.
     */
    override fun setTimeData(timeData: TimeData) {
        _timeData = timeData
        _eventStartTimeZoneId = timeData.eventStartTimeZoneId
        _showDeviceTimeZone = timeData.priorShowDeviceTimeZone

        _startCalendar = CalendarDate(resolveTimeZone()).apply { timeInSeconds = timeData.startTime }
        _endCalendar = CalendarDate(resolveTimeZone()).apply { timeInSeconds = timeData.endTime }

        // The all-day pair is snapped to the start of the first day and the end of the last, so
        // allDayDuration spans whole days. durationInSeconds is the exact gap, e.g. start 3600 and
        // end 7200 give 3600.
        _allDayStartCalendar = CalendarDate().apply { timeInSeconds = timeData.startTime }.moveToDayStart()
        _allDayEndCalendar = CalendarDate().apply { timeInSeconds = timeData.endTime }.moveToDayEnd()

        _isAllDay = timeData.isAllDay
        _durationInSeconds = _endCalendar.timeInSeconds - _startCalendar.timeInSeconds
        _allDayDuration = _allDayEndCalendar.timeInSeconds - _allDayStartCalendar.timeInSeconds

        // 筛选出需要显示的参加人
        _filterDisplayAttendeeList = timeData.filterDisplayAttendeeList
    }

    override var allDayStartCalendar: CalendarDate
        get() = _allDayStartCalendar
        set(value) { _allDayStartCalendar = value }
    override var allDayEndCalendar: CalendarDate
        get() = _allDayEndCalendar
        set(value) { _allDayEndCalendar = value }
    override var startCalendar: CalendarDate
        get() = _startCalendar
        set(value) { _startCalendar = value }
    override var endCalendar: CalendarDate
        get() = _endCalendar
        set(value) { _endCalendar = value }
    override var durationInSeconds: Long
        get() = _durationInSeconds
        set(value) { _durationInSeconds = value }
    override var allDayDuration: Long
        get() = _allDayDuration
        set(value) { _allDayDuration = value }
    override var isAllDay: Boolean
        get() = _isAllDay
        set(value) { _isAllDay = value }
    override var isStartTimeSelected: Boolean
        get() = _isStartTimeSelected
        set(value) { _isStartTimeSelected = value }
    override val isChosenStartTime: Boolean
        get() = _chosenStartTime
    override val eventRRule: String
        get() = _eventRRule

    override fun isEndBeforeStart(): Boolean {
        // All-day mode compares the day-bounded pair with before; timed mode compares seconds, so
        // an equal start and end does not count as reversed.
        return if (_isAllDay) _allDayEndCalendar.before(_allDayStartCalendar) else _endCalendar.timeInSeconds < _startCalendar.timeInSeconds
    }

    fun applyShowDeviceTimeZone(priorShowDeviceTimeZone: Boolean) {
        _showDeviceTimeZone = priorShowDeviceTimeZone

        // Rebuilds both timed calendars from their millisecond instants in the newly resolved
        // zone.
        _startCalendar = CalendarDate(Date(_startCalendar.timeInMilliSeconds), resolveTimeZone())
        _endCalendar = CalendarDate(Date(_endCalendar.timeInMilliSeconds), resolveTimeZone())
    }

    // 是否提示当前按设备时区展示（与日程时区不同）
    fun shouldShowDeviceTimeZoneTip(): Boolean {
        // True only when the device-zone flag is on, the resolved zone is the device default, and
        // that zone differs from the event's own zone.
        if (!_showDeviceTimeZone) {
            return false
        }
        return resolveTimeZoneId() == TimeZone.getDefault().id && resolveTimeZoneId() != _eventStartTimeZoneId
    }

    fun hasTimeConflict(): Boolean {
        // True when the helper yields a tip key for the current settings; getDisplayText asks the
        // same question with the same inputs before fetching text.
        return TimeZoneTipHelper.getTimeZoneTipKey(
            isAllDay = _isAllDay,
            attendeeTimeZoneId = resolveTimeZoneId(),
            originalTimeZoneId = _eventStartTimeZoneId,
            startTime = _startCalendar.timeInMilliSeconds,
            endTime = _endCalendar.timeInMilliSeconds
        ) != null
    }

    override fun updateOriginalTime(originalTimeData: TimeData, isChosenStartTime: Boolean) {
        // Does not call setTimeData, so the calendars, durations and zone stay as they are; only
        // later reads of the original data or chosen flag see the change.
        _originalTimeData = originalTimeData
        _chosenStartTime = isChosenStartTime
    }

    override fun create() {
        super.create()
    }

    override fun resetTimeZone() {
        // Rebuilds both timed calendars from the current ones with the zone resolved now; the
        // eventStartTimeZoneId setter alone does not do this.
        _startCalendar = CalendarDate(_startCalendar, resolveTimeZone())
        _endCalendar = CalendarDate(_endCalendar, resolveTimeZone())
    }

    override fun syncTimeFromAllDay() {
        // Copies only the year, month and day, so the timed pair keeps its clock time. E.g. moving
        // the all-day start two days later moves the timed start two days later at the same hour.
        // The objects change in place, so durationInSeconds is stale until recomputeDuration runs.
        _startCalendar.year = _allDayStartCalendar.year
        _startCalendar.month = _allDayStartCalendar.month
        _startCalendar.monthDay = _allDayStartCalendar.monthDay

        _endCalendar.year = _allDayEndCalendar.year
        _endCalendar.month = _allDayEndCalendar.month
        _endCalendar.monthDay = _allDayEndCalendar.monthDay
    }

    override fun syncAllDayFromTimes() {
        // The reverse of syncTimeFromAllDay; allDayDuration is not recomputed here.
        _allDayStartCalendar.year = _startCalendar.year
        _allDayStartCalendar.month = _startCalendar.month
        _allDayStartCalendar.monthDay = _startCalendar.monthDay

        _allDayEndCalendar.year = _endCalendar.year
        _allDayEndCalendar.month = _endCalendar.month
        _allDayEndCalendar.monthDay = _endCalendar.monthDay
    }

    override fun recomputeDuration() {
        // Updates only the timed duration; allDayDuration changes only through setTimeData or its
        // setter.
        _durationInSeconds = _endCalendar.timeInSeconds - _startCalendar.timeInSeconds
    }

    /**
     * Reads the model's fields at each access, so one instance from createViewData keeps tracking
     * later changes.
     */
    inner class EventTimeUiStateImpl: EventTimeUiState {
        override fun getDisplayText(context: Context): String? {
            // All-day events never get zone text, even though the helper also takes isAllDay.
            if (_isAllDay) {
                return null
            }
            val displayKey = TimeZoneTipHelper.getTimeZoneTipKey(
                isAllDay = _isAllDay,
                attendeeTimeZoneId = resolvedTimeZoneId,
                originalTimeZoneId = _eventStartTimeZoneId,
                startTime = _startCalendar.timeInMilliSeconds,
                endTime = _endCalendar.timeInMilliSeconds
            )

            return if (displayKey != null) {
                TimeZoneTipHelper.getTimeZoneTipText(
                    context,
                    displayKey,
                    _startCalendar.timeInMilliSeconds,
                    _endCalendar.timeInMilliSeconds,
                    timeZone
                )
            } else null
        }

        override val isAllDay: Boolean
            get() = _isAllDay

        override val isAllDayEnabled: Boolean
            get() = originalTimeData.enableAllDay

        override val startCalendar: CalendarDate
            get() = _startCalendar

        override val endCalendar: CalendarDate
            get() = _endCalendar

        override val allDayStartCalendar: CalendarDate
            get() = _allDayStartCalendar

        override val allDayEndCalendar: CalendarDate
            get() = _allDayEndCalendar

        override val isEndBeforeStart: Boolean
            get() = if (_isAllDay) _allDayEndCalendar.before(_allDayStartCalendar) else _endCalendar.timeInSeconds < _startCalendar.timeInSeconds

        override val isStartTimeSelected: Boolean
            get() = _isStartTimeSelected

        override val resolvedTimeZoneId: String
            get() = this@EventTimeModelImpl.resolvedTimeZoneId

        override val timeZone: TimeZone
            get() = this@EventTimeModelImpl.timeZone

        override val timeSlots: List<TimeZoneSlot>
            get() {
                // Rebuilt on each read. For example, three attendee groups with the second one
                // empty give two slots: the default slot and the third group's.
                val result = ArrayList<TimeZoneSlot>()
                if (!hasTimeSlots()) {
                    return result
                }
                // Groups attendees by zone at the start instant. The first group becomes the
                // default slot, labelled with the device zone id and judged cross-day in that
                // zone.
                val slotAttendees = AttendeeTimeZoneHelper.groupByTimeZone(_filterDisplayAttendeeList, _startCalendar.timeInMilliSeconds)

                if (CollectionUtils.isEmpty(slotAttendees)) return result

                /** 默认时区的 slot 第一个 */
                val defaultSlot = TimeZoneSlot(
                    startTime = _startCalendar.timeInMilliSeconds,
                    endTime = _endCalendar.timeInMilliSeconds,
                    isDefault = true,
                    attendees = slotAttendees[0]
                ).apply {
                    val sameDay = CommentInterceptor.isSameDay(
                        _startCalendar.timeInMilliSeconds,
                        _endCalendar.timeInMilliSeconds,
                        TimeZone.getDefault()
                    )
                    setCrossDay(!sameDay)
                    setTimeZoneId(TimeZone.getDefault().id)
                }
                addSlot(result, defaultSlot)

                // Later groups skip empty lists and take their zone from their first attendee. A
                // null id becomes an empty string, and then the cross-day flag is left unset.
                for (i in 1 until slotAttendees.size) {
                    if (CollectionUtils.isEmpty(slotAttendees[i])) continue

                    val slotAttendee = TimeZoneSlot(
                        startTime = _startCalendar.timeInMilliSeconds,
                        endTime = _endCalendar.timeInMilliSeconds,
                        isDefault = false,
                        attendees = slotAttendees[i]
                    )

                    val timeZoneId = slotAttendees[i][0].timeZoneId ?: ""
                    slotAttendee.setTimeZoneId(timeZoneId)
                    if (timeZoneId.isNotEmpty()) {
                        val sameDay = CommentInterceptor.isSameDay(
                            _startCalendar.timeInMilliSeconds,
                            _endCalendar.timeInMilliSeconds,
                            TimeZone.getTimeZone(timeZoneId)
                        )
                        slotAttendee.setCrossDay(!sameDay)
                    }

                    addSlot(result, slotAttendee)
                }
                return result
            }

        private fun addSlot(list: ArrayList<TimeZoneSlot>, slot: TimeZoneSlot): Boolean {
            // Runs the hook with the list and null before each append.
            ListAddHook.beforeAdd(list, null)
            return list.add(slot)
        }

        fun hasTimeSlots(): Boolean {
            // 有参加人且需要展示时区提示
            updateTimeZoneFlags()
            return _showTimeZoneTip
        }
    }
}
