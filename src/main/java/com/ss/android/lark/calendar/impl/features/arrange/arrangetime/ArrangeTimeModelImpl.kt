/*
 * Keeps the arranging state and judges a chosen time against the attendees' calendars. The chosen
 * start and end live in epoch seconds in the shared args object, so setters here write through to
 * it, and every date property reads them in viewTimeZone. fetchAttendees fills the attendee list
 * first. loadData then fills the per-attendee maps and the free/busy repository. computeConflicts
 * sorts attendees into the three conflict lists, rebuilding them after every change to the time,
 * the attendees or the working hours. The delegate hears of a finished load through onChanged.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import attendee.AttendeeFetchCallback
import attendee.AttendeeHolder
import calendarapi.CalendarApi
import chatdata.ChatChatterPage
import com.bytedance.lark.pb.calendar.v1.SunriseAndSunsetTime
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model.ArrangeConflictUnit
import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarWorkHourSetting
import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import freebusy.FreeBusyRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The arrange-time data: the attendees (the chat's members), the chosen time, kept in [args], and
 * what the calendar core knows of each attendee (time zone, working hours, private calendar, busy
 * times on the chosen day).
 */
class ArrangeTimeModelImpl(private val args: AppLogDependency) : ArrangeTimeModel {
    /**
     * Set by the presenter and dropped on release, so an onChanged after release reaches no one.
     */
    private var delegate: ArrangeTimeModel.ModelDelegate? = null
    private val freeBusyRepository = FreeBusyRepository()
    /**
     * The zone every date here is read in; it starts as the device's and only setTimeZone changes
     * it.
     */
    private var viewTimeZone: TimeZone = TimeZone.getDefault()
    private var alwaysShow = false
    /** Working hours of attendees who have set none; all day until the view sets a range. */
    private var defaultWorkHour = CalendarWorkHourSetting(false, 0, DAY_MINUTES)

    /**
     * Starts from the ids in args, and an empty list means every chat member. fetchAttendees then
     * overwrites it with the ids actually fetched.
     */
    override var selectedChatterIds: ArrayList<String> = ArrayList(args.chatterIds)
    override var workHourSettings: Map<String, CalendarWorkHourSetting>? = null
        private set
    override var attendeePrivateCalendars: Map<String, Boolean>? = null
        private set
    override var attendeeTimeZones: Map<String, String>? = null
        private set
    override var sunriseSunsetTimes: Map<String, SunriseAndSunsetTime>? = null
        private set
    /**
     * These three lists are cleared and refilled only by computeConflicts; an attendee who is busy
     * and out of hours is in all three.
     */
    override val busyCalendarIds = ArrayList<String>()
    override val outWorkHourCalendarIds = ArrayList<String>()
    override val bothConflictCalendarIds = ArrayList<String>()
    /**
     * True from the start of loadData until its chain succeeds or any of its requests fails.
     */
    override var isLoading = false
        private set

    override val attendeeList: ArrayList<AttendeeHolder>
        get() = args.attendeeList
    override val startTime: Long
        get() = args.startTime
    override val endTime: Long
        get() = args.endTime
    override val startDate: CalendarDate
        get() = date(args.startTime)
    override val endDate: CalendarDate
        get() = date(args.endTime)
    /**
     * Milliseconds of the chosen day's start in the shown zone.
     */
    override val selectedDateTime: Long
        get() = startDate.moveToDayStart().timeInMilliSeconds
    override val chatId: String
        get() = args.chatId
    override val isFromChat: Boolean
        get() = args.source == 2 || args.source == 3

    /** A range of whole days, from a day's start. */
    override val isAllDayMode: Boolean
        get() = startDate.dayMinutes == 0 && startDate.second == 0 && (endTime - startTime) % DAY_SECONDS == 0L && endTime > startTime

    /**
     * The end is exclusive, so one second is taken off: 09:00 to 00:00 the next day stays on one
     * day. maxOf keeps a zero-length time on its start.
     */
    override val isCrossDay: Boolean
        get() = !startDate.isSameDay(date(maxOf(args.startTime, args.endTime - 1)))

    /** Whether an attendee whose calendar is shown has no free moment on the chosen day. */
    override val isOneDayBusy: Boolean
        get() {
            // The day is the chosen one as seen in the shown zone, so the window may differ from
            // an attendee's own day.
            val dayStart = startDate.moveToDayStart().timeInSeconds
            return visibleAttendees().any { freeBusyRepository.isBusyThroughout(it.calendarId, dayStart, dayStart + DAY_SECONDS) }
        }

    override val isPrivateCalendarIncluded: Boolean
        get() = attendeePrivateCalendars.orEmpty().values.any { it }

    override val conflictUnit: ArrangeConflictUnit
        get() = when {
            // The order matters: with no attendees the verdict is grey, even though both conflict
            // lists are empty.
            attendeeList.isEmpty() -> ArrangeConflictUnit(UIHelper.getString(R.string.Calendar_Arrange_NoAttendees), ArrangeConflictUnit.ConflictColor.GREY)
            // Blue only when no one is busy and no one is out of hours. Otherwise the red text
            // counts each list separately, so an attendee in both is counted once in each.
            busyCalendarIds.isEmpty() && outWorkHourCalendarIds.isEmpty() ->
                ArrangeConflictUnit(UIHelper.getString(R.string.Calendar_Arrange_AllFree), ArrangeConflictUnit.ConflictColor.BLUE)
            else -> ArrangeConflictUnit(UIHelper.mustacheFormat(R.string.Calendar_Arrange_Conflicts,
                "busy", busyCalendarIds.size.toString(), "out", outWorkHourCalendarIds.size.toString()), ArrangeConflictUnit.ConflictColor.RED)
        }

    override fun create() = Unit

    override fun destroy() = release()

    override fun setDelegate(delegate: ArrangeTimeModel.ModelDelegate) {
        this.delegate = delegate
    }

    override fun getFreeBusyRepository(): FreeBusyRepository = freeBusyRepository

    override fun getCalendarApi(): CalendarApi = CalendarApi

    override fun getSource(): Int = args.source

    override fun getTimeZone(): TimeZone = viewTimeZone

    override fun getViewTimeZoneId(): String = viewTimeZone.id

    /** For example "GMT+08:00 Asia/Shanghai". */
    override fun getTimeZoneDisplay(): String {
        // The offset is taken at the chosen start, in minutes, so it follows that day's daylight
        // saving. For -210 the sign is "-" and abs gives 3 hours and 30 minutes: "GMT-03:30".
        val offset = viewTimeZone.getOffset(args.startTime * 1000) / 60000
        return String.format(Locale.US, "GMT%s%02d:%02d %s", if (offset < 0) "-" else "+", Math.abs(offset) / 60, Math.abs(offset) % 60, viewTimeZone.id)
    }

    /**
     * The chat's members, or those of them that are selected; without a chat, and without a
     * signed-in user, there are none.
     */
    override fun fetchAttendees(callback: AttendeeFetchCallback) {
        val session = PassportImpl.currentUserSession()
        // No chat id or no signed-in session ends at once with an empty list, still through the
        // callback, so the caller's flow stays the same.
        if (args.chatId.isEmpty() || session == null) {
            setAttendees(emptyList(), callback)
            return
        }
        // Loads the chat's members through the session's chat service; failures go straight to the
        // caller's callback.
        UserScopes.scopeOf(session).get(IChatService::class.java).loadChatChatterDetails(args.chatId, null, true, 0, object : IGetDataCallback<ChatChatterPage> {
            override fun onError(err: ErrorResult) = callback.onError(err)

            override fun onSuccess(data: ChatChatterPage) {
                // An empty selection keeps every member; otherwise only the selected ones are
                // kept, in the chat's order.
                val members = data.chatters.filter { selectedChatterIds.isEmpty() || it.id in selectedChatterIds }
                setAttendees(members.map { AttendeeHolder(it.id, it.name) }, callback)
            }
        }, 0)
    }

    /**
     * Replaces the attendee list in args and resets the selection to exactly the ids fetched, so
     * selected ids that are no longer members drop out.
     */
    private fun setAttendees(attendees: List<AttendeeHolder>, callback: AttendeeFetchCallback) {
        args.attendeeList = ArrayList(attendees)
        selectedChatterIds = attendees.mapTo(ArrayList()) { it.chatterId }
        callback.onAttendeesFetched(args.attendeeList)
    }

    /**
     * An index out of range, such as -1 for a chip not found, does nothing.
     */
    override fun removeChipAt(index: Int) {
        if (index !in attendeeList.indices) return
        // attendeeList is the args list itself, so the removal happens there too. The selection
        // loses the same chatter, and conflicts are rebuilt at once without loading new free/busy.
        selectedChatterIds.remove(attendeeList.removeAt(index).chatterId)
        computeConflicts()
    }

    /** Moves the chosen time to [selectDate]'s day, keeping its clock time and length. */
    override fun setSelectDate(selectDate: CalendarDate) {
        // startDate builds a new date on each call, so setting its fields leaves args untouched
        // until moveTo writes the new start.
        val start = startDate.apply {
            year = selectDate.year
            month = selectDate.month
            monthDay = selectDate.monthDay
        }.timeInSeconds
        // moveTo keeps the length: a 10:00–11:30 slot moved to another day is still 5400 seconds
        // long.
        moveTo(start)
    }

    /**
     * Shows the time in another zone. With [changeUtcSeconds] the chosen clock time stays and the
     * moment moves; otherwise the moment stays.
     */
    override fun setTimeZone(timeZoneId: String, changeUtcSeconds: Boolean) {
        // Read before the zone changes, since startDate reads args in the current zone.
        val oldStart = startDate
        viewTimeZone = TimeZone.getTimeZone(timeZoneId)
        if (changeUtcSeconds) moveTo(CalendarDate(oldStart, viewTimeZone).timeInSeconds)
    }

    /**
     * Applies only to attendees with no setting of their own, and turns the out-of-hours check on
     * for them.
     */
    override fun setWorkHourRange(startDayMinutes: Int, endDayMinutes: Int) {
        defaultWorkHour = CalendarWorkHourSetting(true, startDayMinutes, endDayMinutes)
        computeConflicts()
    }

    override fun setAlwaysShow(alwaysShow: Boolean) {
        this.alwaysShow = alwaysShow
    }

    /** Loads what the core knows of the attendees for the chosen day, then judges the chosen time. */
    override fun loadData(viewCallback: IGetDataCallback<Boolean>) {
        isLoading = true
        // The ids are taken now, and the requests below all use this snapshot.
        val ids = attendeeList.map { it.chatterId }
        val api = getCalendarApi()
        // Shared failure path: any request that fails ends loading and reports to the view. Its
        // own onSuccess does nothing, since then gives each request its own success handler.
        val failed = object : IGetDataCallback<Any> {
            override fun onError(err: ErrorResult) {
                isLoading = false
                viewCallback.onError(err)
            }

            override fun onSuccess(data: Any) = Unit
        }
        // These three requests run alongside the free/busy load and do not gate it. Their answers
        // fill the maps whenever they arrive and are used by the next computeConflicts.
        api.getTimeZones(ids, failed.then { attendeeTimeZones = it })
        api.getWorkHourSettings(ids, failed.then { workHourSettings = it })
        fetchPrivateCalendarState(ids.toMutableList(), failed.then { })
        val dayStart = startDate.moveToDayStart().timeInSeconds
        // Only attendees not known to be private are loaded, judged by the private map as it
        // stands when this line runs.
        freeBusyRepository.load(visibleAttendees().map { it.calendarId }, dayStart, dayStart + DAY_SECONDS, failed.then {
            // Sunrise and sunset are requested for each attendee zone already known, plus the
            // shown zone, each once.
            val zones = (attendeeTimeZones.orEmpty().values + viewTimeZone.id).distinct().toMutableList()
            fetchSunriseSunset(zones, dayStart, failed.then {
                // Conflicts are computed before loading ends and before onChanged, so the
                // presenter's refresh reads fresh lists.
                computeConflicts()
                isLoading = false
                viewCallback.onSuccess(true)
                delegate?.onChanged()
            })
        })
    }

    /**
     * Answers for the given chatters are merged into what is already known; a newer answer for the
     * same chatter replaces the older one.
     */
    override fun fetchPrivateCalendarState(chatterIds: MutableList<String>, originCallback: IGetDataCallback<Boolean>) {
        getCalendarApi().getPrivateCalendarStates(chatterIds, object : IGetDataCallback<Map<String, Boolean>> {
            override fun onError(err: ErrorResult) = originCallback.onError(err)

            override fun onSuccess(data: Map<String, Boolean>) {
                attendeePrivateCalendars = attendeePrivateCalendars.orEmpty() + data
                // The caller learns whether any known attendee, not only these, has a private
                // calendar.
                originCallback.onSuccess(isPrivateCalendarIncluded)
            }
        })
    }

    /** [date] is a moment of the day, in epoch seconds, read in the shown zone. */
    override fun fetchSunriseSunset(timeZone: MutableList<String>, date: Long, callback: IGetDataCallback<Map<String, SunriseAndSunsetTime>>) {
        // The day is named in the shown zone: 16:30 UTC read in a zone at +08:00 is already 00:30
        // the next day.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { this.timeZone = viewTimeZone }.format(Date(date * 1000))
        getCalendarApi().getSunriseAndSunsetTimes(timeZone, day, object : IGetDataCallback<Map<String, SunriseAndSunsetTime>> {
            override fun onError(err: ErrorResult) = callback.onError(err)

            override fun onSuccess(data: Map<String, SunriseAndSunsetTime>) {
                sunriseSunsetTimes = data
                callback.onSuccess(data)
            }
        })
    }

    /**
     * Called from destroy; after it, an onChanged from a load still in flight reaches no one.
     */
    override fun release() {
        delegate = null
        freeBusyRepository.clear()
    }

    /**
     * The length is taken from the old times before args are overwritten.
     */
    private fun moveTo(start: Long) {
        val length = args.endTime - args.startTime
        args.startTime = start
        args.endTime = start + length
        computeConflicts()
    }

    /** Attendees whose calendars show their busy times: not the private ones. */
    private fun visibleAttendees() = attendeeList.filter { attendeePrivateCalendars?.get(it.chatterId) != true }

    /**
     * Sorts the attendees by the chosen time: busy in their calendar, out of their working hours (on
     * their own clock; a time over midnight is out), or both.
     */
    private fun computeConflicts() {
        // All three lists are rebuilt from scratch, so nothing from an earlier time or attendee
        // set remains.
        busyCalendarIds.clear()
        outWorkHourCalendarIds.clear()
        bothConflictCalendarIds.clear()
        for (attendee in attendeeList) {
            // Private attendees are never counted busy here, since their times were not loaded.
            val busy = attendee in visibleAttendees() && freeBusyRepository.isBusy(attendee.calendarId, args.startTime, args.endTime)
            // Each attendee's hours are checked on their own clock, falling back to the shown zone
            // while their zone is not yet known.
            val zone = TimeZone.getTimeZone(attendeeTimeZones?.get(attendee.chatterId) ?: viewTimeZone.id)
            val start = CalendarDate(Date(args.startTime * 1000), zone)
            // The end is exclusive, so one second is taken off and a minute added back below. For
            // 09:00–18:00 the end reads 17:59, dayMinutes 1079, plus one is 1080, which is 18:00.
            val end = CalendarDate(Date(maxOf(args.startTime, args.endTime - 1) * 1000), zone)
            // Attendees without a setting of their own use defaultWorkHour, which is off until
            // setWorkHourRange runs.
            val hours = workHourSettings?.get(attendee.chatterId) ?: defaultWorkHour
            // A time that spans two of the attendee's days is out of hours, even if both ends fall
            // inside working hours.
            val outOfWork = hours.isEnabled && (!start.isSameDay(end) || !hours.contains(start.dayMinutes, end.dayMinutes + 1))
            if (busy) busyCalendarIds += attendee.calendarId
            if (outOfWork) outWorkHourCalendarIds += attendee.calendarId
            if (busy && outOfWork) bothConflictCalendarIds += attendee.calendarId
        }
        // A copy goes into args, so later changes to the list here do not reach it.
        args.bothConflictCalendarIds = ArrayList(bothConflictCalendarIds)
    }

    /**
     * Converts epoch seconds to a date in the shown zone.
     */
    private fun date(seconds: Long) = CalendarDate(Date(seconds * 1000), viewTimeZone)

    /** A callback that hands success to [block] and errors to this one. */
    private fun <T> IGetDataCallback<Any>.then(block: (T) -> Unit): IGetDataCallback<T> {
        // Captured so the inner object's onError reaches the receiver rather than itself.
        val failure = this
        return object : IGetDataCallback<T> {
            override fun onError(err: ErrorResult) = failure.onError(err)

            override fun onSuccess(data: T) = block(data)
        }
    }

    /**
     * Times here are epoch seconds, and day times are minutes from midnight.
     */
    companion object {
        private const val DAY_SECONDS = 24 * 3600L
        private const val DAY_MINUTES = 24 * 60
    }
}
