package calendarapi

import com.bytedance.lark.pb.calendar.v1.Calendar
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import com.bytedance.lark.sdk.calendar.CalendarSdk
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback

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
}
