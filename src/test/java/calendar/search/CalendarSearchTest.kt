/*
 * Checks the calendar search service found through ServiceFinder. The tests search calendars by
 * name or description, list all calendars, open the search page and open an event detail page.
 * Calendars and events are put into CalendarSdk first, and each page is built from the intent the
 * service started. The last test checks the events logged by the event panel tracker.
 */
package calendar.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.calendar.tracking.CalendarEventPanelTracker
import calendarsearch.CalendarSearchResult
import com.bytedance.lark.pb.calendar.v1.Calendar
import com.bytedance.lark.pb.calendar.v1.Calendar.AccessRole
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import com.bytedance.lark.sdk.calendar.CalendarSdk
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.calendar.impl.features.events.detail.EventDetailActivity
import com.ss.android.lark.main.app.LarkApplication
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import servicefinder.ServiceFinder

@RunWith(RobolectricTestRunner::class)
class CalendarSearchTest {
    private val app get() = RuntimeEnvironment.getApplication() as LarkApplication
    /**
     * Looks the service up on each use; the !! fails the test at once if no service is registered.
     */
    private val service get() = ServiceFinder.getInstance().findService(app, CalendarSearchService::class.java)!!

    /**
     * Keeps the last successful result. Errors are thrown, so a failing call fails the test.
     */
    private class Result<T> : IGetDataCallback<T> {
        var data: T? = null
        override fun onError(err: ErrorResult) = throw err
        override fun onSuccess(data: T) { this.data = data }
    }

    private fun putCalendars() {
        // s1 matches "team" by name, s2 only by its description and in a different case, and s3
        // matches neither and has no description.
        CalendarSdk.putCalendar(Calendar("s1", "Team Sync", "weekly", 1, true, AccessRole.OWNER))
        CalendarSdk.putCalendar(Calendar("s2", "Holidays", "public TEAM days off", 2, false, AccessRole.READER))
        CalendarSdk.putCalendar(Calendar("s3", "Gym", null, 3, true, AccessRole.WRITER))
    }

    @Test
    fun searchFindsCalendarsByNameOrDescriptionThroughTheRegistry() {
        putCalendars()
        val found = Result<List<CalendarSearchResult>>()
        // The query is trimmed and matched regardless of case, and matches keep insertion order.
        // ownerAccessRole is true for the OWNER calendar and false for the READER one.
        service.searchCalendars(" team ", found)
        assertEquals(listOf("s1" to true, "s2" to false), found.data!!.map { it.serverId to it.ownerAccessRole })
        // A blank query gives an empty list, not null, and it replaces the previous result.
        service.searchCalendars("  ", found)
        assertEquals(emptyList<CalendarSearchResult>(), found.data)

        val all = Result<List<CalendarSearchItem>>()
        service.getAllCalendarsForSearch(all)
        // Only the three calendars put here are checked, in insertion order.
        assertEquals(listOf("Team Sync", "Holidays", "Gym"), all.data!!.filter { it.serverId in setOf("s1", "s2", "s3") }.map { it.summary })
        // s2 was put with false, so it reads as not visible.
        assertEquals(false, all.data!!.first { it.serverId == "s2" }.visible)
    }

    @Test
    fun searchPageShowsTheMatchesOfItsKey() {
        putCalendars()
        // The key "gym" travels in the started intent, and the page lists only the matching
        // calendar.
        service.startCalendarSearchActivity(app, "gym", "calendar")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CalendarSearchActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(CalendarSearchActivity::class.java, started).setup().get()
        val list = activity.requireViewById<ListView>(R.id.calendar_search_list)
        assertEquals(listOf("Gym"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Setting the input text re-filters the list at once, and an empty result makes the empty
        // view visible.
        activity.requireViewById<TextView>(R.id.calendar_search_input).text = "nothing like it"
        assertEquals(0, list.adapter.count)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.calendar_search_empty).visibility)
    }

    @Test
    fun eventDetailShowsTheOpenedEventOrThatItIsGone() {
        // Start and end are epoch seconds, one hour apart.
        CalendarSdk.putEvent(CalendarEvent("k1", "s1", 0, "Planning", 1_700_000_000, 1_700_003_600, false, "UTC"))
        service.startCalendarEventDetailActivity("s1", "k1", null, app, null, null)
        val shown = Robolectric.buildActivity(EventDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Planning", shown.requireViewById<TextView>(R.id.event_detail_title).text.toString())
        assertTrue(shown.requireViewById<TextView>(R.id.event_detail_time).text.isNotEmpty())

        // With 5 instead of null as the third argument, the same event opens as deleted, and the
        // page shows the deleted-event title.
        service.startCalendarEventDetailActivity("s1", "k1", 5, app, null, null)
        val gone = Robolectric.buildActivity(EventDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.Calendar_Detail_EventDeleted), gone.requireViewById<TextView>(R.id.event_detail_title).text.toString())
    }

    @Test
    fun eventPanelTrackerSendsItsClicks() {
        // Clears the log, so the list holds only these two events, in call order.
        ShadowLog.clear()
        CalendarEventPanelTracker.reportLeftClick()
        CalendarEventPanelTracker.reportMonthYearClick()
        val sent = ShadowLog.getLogsForTag("Statistics").map { it.msg }
        assertEquals(listOf("""cal_event_panel_month_click {"click":"left","from_source":"main"}""",
            """cal_event_panel_month_click {"click":"month_year","from_source":"main"}"""), sent)
    }
}
