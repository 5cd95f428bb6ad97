package freebusy

import calendarapi.CalendarApi
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback

/**
 * The busy times of the attendees' calendars over the range last loaded, in epoch seconds.
 */
class FreeBusyRepository {
    private var busy: Map<String, List<CalendarEvent>> = emptyMap()

    fun load(calendarIds: Collection<String>, startTime: Long, endTime: Long, callback: IGetDataCallback<Boolean>) {
        CalendarApi.getFreeBusy(calendarIds, startTime, endTime, object : IGetDataCallback<Map<String, List<CalendarEvent>>> {
            override fun onError(err: ErrorResult) = callback.onError(err)

            override fun onSuccess(data: Map<String, List<CalendarEvent>>) {
                busy = data
                callback.onSuccess(true)
            }
        })
    }

    /** Whether the calendar has an event overlapping [startTime, endTime). */
    fun isBusy(calendarId: String, startTime: Long, endTime: Long): Boolean =
        busy[calendarId].orEmpty().any { it.start_time < endTime && it.end_time > startTime }

    /** Whether the calendar's events, taken together, leave no gap in [startTime, endTime). */
    fun isBusyThroughout(calendarId: String, startTime: Long, endTime: Long): Boolean {
        var covered = startTime
        for (event in busy[calendarId].orEmpty().sortedBy { it.start_time }) {
            if (event.start_time > covered) break
            covered = maxOf(covered, event.end_time)
        }
        return covered >= endTime
    }

    fun clear() {
        busy = emptyMap()
    }
}
