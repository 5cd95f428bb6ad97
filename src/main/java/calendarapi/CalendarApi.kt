package calendarapi

import com.bytedance.lark.pb.calendar.v1.Calendar
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import com.bytedance.lark.pb.calendar.v1.SunriseAndSunsetTime
import com.bytedance.lark.sdk.calendar.CalendarSdk
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarWorkHourSetting

/**
 * The calendar's requests to the native core. The core answers from what it holds, so each
 * callback is called before the request returns.
 */
object CalendarApi {
    const val ERROR_NOT_FOUND = 404

    fun getAllCalendars(callback: IGetDataCallback<List<Calendar>>) {
        callback.onSuccess(CalendarSdk.getAllCalendars())
    }

    fun getEvent(calendarId: String, key: String, originalTime: Long, callback: IGetDataCallback<CalendarEvent>) {
        val event = CalendarSdk.getEvent(calendarId, key, originalTime)
        if (event == null) {
            callback.onError(ErrorResult(ERROR_NOT_FOUND, "", "no event $key of calendar $calendarId at $originalTime"))
        } else {
            callback.onSuccess(event)
        }
    }

    /** The events of each calendar that overlap [startTime, endTime), in epoch seconds. */
    fun getFreeBusy(calendarIds: Collection<String>, startTime: Long, endTime: Long, callback: IGetDataCallback<Map<String, List<CalendarEvent>>>) {
        callback.onSuccess(calendarIds.associateWith { CalendarSdk.getEvents(it, startTime, endTime) })
    }

    /** The time zones of the users who have told theirs. */
    fun getTimeZones(chatterIds: Collection<String>, callback: IGetDataCallback<Map<String, String>>) {
        callback.onSuccess(CalendarSdk.getTimeZones(chatterIds))
    }

    /** The working hours of the users who have set them. */
    fun getWorkHourSettings(chatterIds: Collection<String>, callback: IGetDataCallback<Map<String, CalendarWorkHourSetting>>) {
        callback.onSuccess(CalendarSdk.getWorkHourSettings(chatterIds).mapValues { (_, it) -> CalendarWorkHourSetting(it.enable_work_hour, it.start_minute, it.end_minute) })
    }

    /** Whether each user's calendar is private. */
    fun getPrivateCalendarStates(chatterIds: Collection<String>, callback: IGetDataCallback<Map<String, Boolean>>) {
        callback.onSuccess(CalendarSdk.getPrivateCalendars(chatterIds))
    }

    /** Sunrise and sunset on [date] (yyyy-MM-dd) in each of the zones that the core knows them for. */
    fun getSunriseAndSunsetTimes(timeZones: Collection<String>, date: String, callback: IGetDataCallback<Map<String, SunriseAndSunsetTime>>) {
        callback.onSuccess(CalendarSdk.getSunriseAndSunsetTimes(timeZones, date))
    }

    /** Makes an event on the calendars given, those of the organizer and the attendees; answers its key. */
    fun createEvent(calendarIds: Collection<String>, summary: String, startTime: Long, endTime: Long, isAllDay: Boolean, timeZone: String, callback: IGetDataCallback<String>) {
        callback.onSuccess(CalendarSdk.createEvent(calendarIds.distinct(), summary, startTime, endTime, isAllDay, timeZone))
    }
}
