/*
 * Answers the global search's calendar requests through CalendarApi. Both list requests fetch
 * every calendar and map each one to a result or item, and the search also filters by its key.
 * Errors pass to the caller's callback unchanged. Opening the search page hands the key and tab
 * name over in the extras that CalendarSearchActivity reads.
 */
package calendar.search

import android.content.Context
import android.content.Intent
import calendarapi.CalendarApi
import calendarsearch.CalendarSearchResult
import com.bytedance.lark.pb.calendar.v1.Calendar
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.calendar.impl.features.events.detail.EventDetailActivity

/**
 * The calendar's part of the global search, registered at the app's start.
 */
class CalendarSearchServiceImpl : CalendarSearchService {

    override fun startCalendarSearchActivity(context: Context, searchKey: String, tabPageName: String) {
        // Starting an activity from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(
            Intent(context, CalendarSearchActivity::class.java)
                .putExtra(CalendarSearchActivity.KEY_SEARCH, searchKey)
                .putExtra(CalendarSearchActivity.KEY_TAB_PAGE, tabPageName)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        )
    }

    /** Calendars whose name or description holds the key, ignoring case; a blank key finds none. */
    override fun searchCalendars(searchKey: String, callBack: IGetDataCallback<List<CalendarSearchResult>>) {
        // Trimming makes a key of only spaces empty, so it finds nothing; " Team " matches a
        // calendar named "team sync" or one whose description says "our team".
        val key = searchKey.trim()
        CalendarApi.getAllCalendars(object : IGetDataCallback<List<Calendar>> {
            override fun onError(err: ErrorResult) = callBack.onError(err)

            override fun onSuccess(data: List<Calendar>) {
                callBack.onSuccess(if (key.isEmpty()) emptyList() else data.filter {
                    // A null description counts as empty, and the owner flag is true only for the
                    // OWNER access role.
                    it.summary.contains(key, true) || it.description.orEmpty().contains(key, true)
                }.map { CalendarSearchResult(it.server_id, it.summary, it.description.orEmpty(), it.color, it.self_access_role == Calendar.AccessRole.OWNER) })
            }
        })
    }

    override fun getAllCalendarsForSearch(callback: IGetDataCallback<List<CalendarSearchItem>>) {
        CalendarApi.getAllCalendars(object : IGetDataCallback<List<Calendar>> {
            override fun onError(err: ErrorResult) = callback.onError(err)

            override fun onSuccess(data: List<Calendar>) {
                callback.onSuccess(data.map { CalendarSearchItem(it.server_id, it.summary, it.color, it.is_visible, it.self_access_role == Calendar.AccessRole.OWNER) })
            }
        })
    }

    override fun startCalendarEventDetailActivity(calendarId: String, key: String, originalTime: Long?, context: Context, startTime: Long?, endTime: Long?) {
        // A missing original time is sent as 0; start and end times pass on as they are.
        context.startActivity(EventDetailActivity.intent(context, calendarId, key, originalTime ?: 0L, startTime, endTime))
    }
}
