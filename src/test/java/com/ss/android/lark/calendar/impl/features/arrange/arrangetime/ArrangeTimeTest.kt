/*
 * Drives the arrange-time feature under Robolectric: a deep link through the router opens
 * ArrangeTimeActivity for a group chat, which shows the members' free/busy, lets the user pick and
 * remove attendees, and passes the chosen time to the event editor, whose saved event lands in
 * every attendee's calendar. setUp seeds the user server and calendar SDK with four chatters, one
 * chat, per-chatter zone settings and two events, and fixes the default zone to UTC, which
 * tearDown restores. The last test works the time model directly.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Chat
import com.bytedance.lark.pb.basic.v1.Chatter
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import com.bytedance.lark.pb.calendar.v1.WorkHourSetting
import com.bytedance.lark.rustclient.api.UserRustClient
import com.bytedance.lark.sdk.calendar.CalendarSdk
import com.ss.android.lark.calendar.impl.features.arrange.memberselect.ChatMemberSelectActivity
import com.ss.android.lark.calendar.impl.features.events.edit.EventEditActivity
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ArrangeTimeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A fresh tag for each test instance, so chatter and chat ids from different tests cannot
     * collide in the server maps.
     */
    private val tag = UUID.randomUUID().toString().take(8)
    private val me = "me_$tag"
    private val alice = "alice_$tag"
    private val bob = "bob_$tag"
    private val carol = "carol_$tag"
    private val chatId = "oc_$tag"
    // Monday 2030-01-07, 17:00 to 18:00 UTC
    private val start = 1894035600L
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        listOf(me to "Me", alice to "Alice", bob to "Bob", carol to "Carol").forEach { (id, name) -> UserRustClient.server.chatters[id] = Chatter(id, name) }
        UserRustClient.server.chats[chatId] = Chat(chatId, com.ss.android.lark.chat.entity.chat.Chat.Type.GROUP.ordinal).apply { chatter_ids += listOf(me, alice, bob, carol) }
        PassportImpl.signIn(UserSession(me, "tenant", "session_$me"))
        // Alice keeps the Shanghai clock with working hours 09:00 to 18:00 given in minutes (540
        // to 1080); 17:00 UTC is 01:00 there, so she is outside them.
        CalendarSdk.putChatterSetting(alice, "Asia/Shanghai", WorkHourSetting(true, 9 * 60, 18 * 60), false)
        CalendarSdk.putChatterSetting(bob, "UTC", null, false)
        // Bob and Carol are on UTC with no work hours; the last argument is true only for Carol,
        // who is later listed as having a private calendar.
        CalendarSdk.putChatterSetting(carol, "UTC", null, true)
        // Bob's event runs 17:30 to 18:30 UTC and overlaps the proposed 17:00 to 18:00 slot, so he
        // counts as busy; Carol's overlaps too but is not counted.
        CalendarSdk.putEvent(CalendarEvent("b1", bob, 0, "Gym", start + 1800, start + 5400, false, "UTC"))
        CalendarSdk.putEvent(CalendarEvent("c1", carol, 0, "Secret", start, start + 3600, false, "UTC"))
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    private fun open(): Activity {
        val link = Uri.parse("lark://client/calendar/arrange?chat_id=$chatId&calendar_arrange_source=2&start_time=$start&end_time=${start + 3600}")
        val router = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // The router does not show the page itself; the activity it starts must be
        // ArrangeTimeActivity, and that intent is replayed into a new controller.
        val started = shadowOf(router).nextStartedActivity
        assertEquals(ArrangeTimeActivity::class.java.name, started.component!!.className)
        // Idling the main looper runs work the activity posted during setup, so the views asserted
        // on are already filled.
        return Robolectric.buildActivity(ArrangeTimeActivity::class.java, started).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun linkOpensTheChatsFreeBusyAndSchedulesTheEvent() {
        val activity = open()
        assertEquals("Find a time for 4 people", activity.text(R.id.arrange_title))
        assertEquals("1 busy, 1 outside working hours", activity.text(R.id.tvLookConflict))
        assertEquals("Busy: Bob\nOutside working hours: Alice", activity.text(R.id.arrange_conflicts))
        assertEquals("Private calendars, free/busy not shown: Carol", activity.text(R.id.arrange_private))
        assertEquals("Alice works 09:00–18:00 (Asia/Shanghai)", activity.text(R.id.arrange_work_hours))
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.arrange_attendee_times).visibility)

        activity.requireViewById<View>(R.id.arrange_confirm).performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CalcScrollPosConf.REQUEST_EVENT_EDIT, edit.requestCode)
        val editor = Robolectric.buildActivity(EventEditActivity::class.java, edit.intent).setup().get()
        // the event-time model shows how the attendees on other clocks see the time
        val slots = editor.text(R.id.event_edit_slots).split("\n")
        // slots[0] is Alice's Shanghai slot, where the 17:00 UTC start already falls on the next
        // calendar day; the signed-in user has no zone setting and gets the unknown-zone line.
        assertEquals(listOf(true, "Me (time zone unknown): "), listOf(slots[0].startsWith("Alice (Asia/Shanghai): January 8"), slots[1]))
        editor.requireViewById<EditText>(R.id.event_edit_title).setText("Planning")
        editor.requireViewById<CompoundButton>(R.id.event_edit_all_day).isChecked = true
        editor.requireViewById<View>(R.id.event_edit_save).performClick()
        val saved = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // the all-day event now holds everyone's day
        listOf(me, alice, bob, carol).map { CalendarSdk.getEvent(it, saved.getStringExtra(EventEditActivity.KEY_EVENT_KEY)!!, 0)!! }.forEach {
            // The all-day event is stored from start - 17 h to start + 7 h, midnight to midnight
            // UTC of the proposed day, in each of the four calendars.
            assertEquals(listOf("Planning", true, start - 17 * 3600, start + 7 * 3600), listOf(it.summary, it.is_all_day, it.start_time, it.end_time))
        }
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, saved)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun attendeesPickedFromTheChatAndTakenOutChangeTheVerdict() {
        val activity = open()
        activity.requireViewById<View>(R.id.arrange_add_attendee).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ChatMemberSelectActivity::class.java, pick.intent).setup().get()
        val list = picker.requireViewById<ListView>(R.id.member_select_list)
        // The picker opens with all four members checked; unchecking index 1 drops one of them,
        // and the verdict losing its outside-hours count matches that being Alice, the only one
        // with work hours.
        assertEquals(listOf(true, true, true, true), (0..3).map { list.isItemChecked(it) })
        list.setItemChecked(1, false)
        picker.requireViewById<View>(R.id.member_select_done).performClick()
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("Find a time for 3 people", activity.text(R.id.arrange_title))
        assertEquals("1 busy, 0 outside working hours", activity.text(R.id.tvLookConflict))

        // a tap on Bob's chip takes him out, and everyone left is free
        val chips = activity.requireViewById<LinearLayout>(R.id.arrange_chips)
        (0 until chips.childCount).map { chips.getChildAt(it) }.first { it.tag == bob }.performClick()
        // With Bob gone, Carol's private calendar and the signed-in user's empty one leave no
        // conflict, and the conflicts view hides.
        assertEquals("All attendees are free", activity.text(R.id.tvLookConflict))
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.arrange_conflicts).visibility)
    }

    @Test
    fun modelMovesTheChosenTimeAndJudgesWorkHoursOnEachClock() {
        // The model takes its times and attendees from these args; the test changes args after
        // building the model, and the final assertion passes only because the model picks up those
        // changes.
        val args = AppLogDependency(androidx.core.os.bundleOf(AppLogDependency.KEY_START_TIME to start, AppLogDependency.KEY_END_TIME to start + 3600))
        args.attendeeList = arrayListOf(attendee.AttendeeHolder("x_$tag", "X"))
        val model = ArrangeTimeModelImpl(args)
        // another zone shows the same moment on its clock, or keeps the clock and moves the moment
        model.setTimeZone("Asia/Shanghai", false)
        assertEquals(listOf(start, 8, 1), listOf(model.startTime, model.startDate.monthDay, model.startDate.hour).map { it.toLong() })
        model.setTimeZone("UTC", true)
        assertEquals(start + 8 * 3600, model.startTime)
        model.setSelectDate(com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate().apply { monthDay = 10 })
        assertEquals(listOf(10, 1, 3600), listOf(model.startDate.monthDay, model.startDate.hour, (model.endTime - model.startTime).toInt()))
        assertEquals(false, model.isCrossDay || model.isAllDayMode)
        // with working hours for those who set none, 01:00 is out of them
        model.setWorkHourRange(9 * 60, 18 * 60)
        assertEquals(listOf("x_$tag"), model.outWorkHourCalendarIds)
        args.startTime = model.startDate.moveToDayStart().timeInSeconds
        // Start at midnight of the chosen day and end two days later: the range now counts as
        // all-day and as crossing days.
        args.endTime = args.startTime + 2 * 86400
        assertEquals(true, model.isAllDayMode && model.isCrossDay)
    }
}
