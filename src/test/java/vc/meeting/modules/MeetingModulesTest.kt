/*
 * Robolectric tests of the in-meeting modules on the meeting tab: tips, the call-me audio modes,
 * the host's countdown and its picker, calendar details on a pad, and reactions. Each test opens a
 * MeetingScreen, reaches the session through MeetingStateStore.currentState, drives a module
 * through its control, the more menu or a server push, and reads the views. Time moves by idling
 * the main looper, with idleFor advancing the clock for countdowns and reactions.
 */
package vc.meeting.modules

import android.os.Looper
import android.app.Dialog
import com.ss.android.vc.entity.CalendarInfo
import org.robolectric.annotation.Config
import android.view.View
import com.larksuite.component.universe_design.timepicker.impl.base.WheelView
import android.widget.TextView
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.meeting.module.countdown.CountdownControl
import com.ss.android.vc.meeting.module.reaction.ReactionControl
import com.ss.android.vc.meeting.module.reaction.ReactionPresenter
import vcserver.MeetingServer
import com.ss.android.vc.entity.InMeetingData
import java.time.Duration
import com.ss.android.vc.meeting.module.callme.CallMePresenter
import meetingstate.CallMeStateHolder
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import vc.meeting.tapMoreItem
import org.robolectric.shadows.ShadowToast
import vc.rtc.service.VcRtcService
import com.ss.android.vc.meeting.module.tipsinfo.mvp.TipsControl
import meetingstate.MeetingStateStore
import org.junit.After
import vc.content.MeetingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The in-meeting modules as the meeting tab's screen creates them.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingModulesTest {
    private var screen: MeetingScreen? = null

    /**
     * Opens a meeting, keeps the screen for close, and returns only its activity.
     */
    private fun openMeetingTab(): MainActivity = MeetingScreen().also { screen = it }.activity

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun tipsShowTheServersMessageUntilDismissed() {
        val activity = openMeetingTab()
        val tips = MeetingStateStore.currentState!!.rootControl.getControl(TipsControl::class.java)
        val view = activity.findViewById<TextView>(R.id.vc_meeting_tips)
        assertEquals(View.GONE, view.visibility)

        MeetingServer.sendTip(MeetingStateStore.currentState!!.meetingId, "The host muted everyone")
        // The server's tip shows as soon as it is sent.
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("The host muted everyone", view.text.toString())
        // With count-down dismiss on, a tap leaves the tip showing; with it off, a tap dismisses
        // it.
        tips.setCountDownDismiss(true)
        view.performClick()
        assertTrue(tips.isTipsShowing())
        tips.setCountDownDismiss(false)
        view.performClick()
        assertFalse(tips.isTipsShowing())

        // the standing tip shows once the message is gone
        tips.setNormalTips(VCTipsNormalType.RECORDING, true)
        // The recording tip's text replaces the dismissed message.
        assertEquals("This meeting is being recorded", view.text.toString())
        tips.setNormalTips(VCTipsNormalType.RECORDING, false)
        // Clearing the recording tip leaves no tip, so the view hides.
        assertEquals(View.GONE, view.visibility)
    }

    /**
     * Modes 1 to 3 are picked from the audio dialog's rows 0 to 2; the listener records each
     * change, so the final list shows the order 2, 3, 1.
     */
    @Test
    fun callMeSwitchesTheAudioBetweenInternetPhoneAndNone() {
        val activity = openMeetingTab()
        val session = MeetingStateStore.currentState!!
        val callMe = session.rootControl.modules.filterIsInstance<CallMePresenter>().single()
        val modes = mutableListOf<Int>()
        session.meetingStateProvider.addCallMeStateListener(object : CallMeStateHolder.Listener {
            override fun onAudioModeChanged(mode: Int) { modes.add(mode) }
        })
        val tips = session.rootControl.getControl(TipsControl::class.java)

        // the user picks "call my phone" in the bar's audio choice
        fun pick(mode: Int) {
            tapMoreItem(activity, "Audio")
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Row 1 reads "Call my phone", which is mode 2 since pick clicks row mode - 1.
            assertEquals("Call my phone", dialog.listView.adapter.getItem(1))
            shadowOf(dialog.listView).performItemClick(mode - 1)
        }
        pick(2)
        // Before idling the call is still in progress: call-me is active and the calling tip is
        // shown.
        assertTrue(callMe.isCallMeActive())
        assertTrue(VCTipsNormalType.CALLING in tips.normalTips)
        shadowOf(Looper.getMainLooper()).idle()
        // the server put the call through: phone audio, the device's microphone muted
        assertEquals(2, callMe.queryAudioMode())
        assertFalse(callMe.isCallMeActive())
        assertFalse(VCTipsNormalType.CALLING in tips.normalTips)
        // Phone audio mutes the engine's local audio.
        assertTrue(session.byteRtc.isLocalAudioMuted)
        assertEquals("Using phone audio", ShadowToast.getTextOfLatestToast())

        pick(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, callMe.queryAudioMode())
        // Mode 3 leaves the microphone muted.
        assertTrue(session.meetingStateProvider.audioPresenter.isMicMuted())

        session.meetingStateProvider.audioPresenter.muteMicrophone(false, "test")
        pick(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, callMe.queryAudioMode())
        // Back on mode 1 the engine's local audio is unmuted and a toast names device audio.
        assertFalse(session.byteRtc.isLocalAudioMuted)
        assertEquals("Using device audio now", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(2, 3, 1), modes)
    }

    @Test
    fun backFromPhoneAudioToDeviceAudioTheOthersAreHeardAgain() {
        val activity = openMeetingTab()
        // the user picks "call my phone", then "internet audio", the microphone left as the phone left it
        for (mode in listOf(2, 1)) {
            tapMoreItem(activity, "Audio")
            shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(mode - 1)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, MeetingStateStore.currentState!!.meetingStateProvider.audioPresenter.getAudioMode())
        // After mode 2 then mode 1, the last setPlaybackDigitalMute call was false, so playback is
        // unmuted.
        assertEquals(listOf<Any>(false), VcRtcService.getInstance().getLastCall("setPlaybackDigitalMute"))
    }

    /**
     * A 120-second countdown with a 60-second reminder: after 61 s it has 59 s left, under the
     * reminder, so it reads "0:59 · ending soon"; 60 s more passes the end, so it reads "Time's
     * up".
     */
    @Test
    fun theHostsCountdownRunsRemindsEndsAndTheServerClosesIt() {
        val activity = openMeetingTab()
        val session = MeetingStateStore.currentState!!
        val countdown = session.rootControl.countDownControl as CountdownControl
        val view = activity.findViewById<TextView>(R.id.vc_meeting_countdown)
        countdown.startCountdown(120_000, true, 60_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2:00", view.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("0:59 · ending soon", view.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(countdown.isTimeUp())
        assertEquals("Time's up", view.text.toString())

        // the server's push closes it, through the meeting's events
        session.meetingEventListeners.first().onCountDown(InMeetingData.CountDownInfo().apply { action = InMeetingData.CountDownInfo.Action.CLOSE })
        // The CLOSE push went to the first of the meeting's event listeners; it hides the view and
        // stops the countdown.
        assertEquals(View.GONE, view.visibility)
        assertFalse(countdown.isCountdownStarted())
    }

    /** The more menu's countdown entry, as the host taps it: the countdown's picker. */
    private fun openCountdownPicker(activity: MainActivity): Dialog {
        tapMoreItem(activity, "Countdown")
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun theHostSetsTheCountdownAndItsReminderInThePicker() {
        val activity = openMeetingTab()
        val picker = openCountdownPicker(activity)
        // Duration item 2 later shows as "3:00".
        picker.findViewById<WheelView>(R.id.countdown_duration_wheel_view).currentItem = 2
        picker.findViewById<View>(R.id.countdown_remind_entry).performClick()
        val remind = picker.findViewById<WheelView>(R.id.countdown_remind_minutes_wheel_view)
        assertEquals(listOf("None", "1 min", "2 min"), remind.displayedValues.toList())
        remind.currentItem = 1
        // Closing the reminder sheet keeps its choice and shows it on the entry.
        picker.findViewById<View>(R.id.dialog_icon_close).performClick()
        assertEquals("Remind before the end: 1 min", picker.findViewById<TextView>(R.id.countdown_remind_entry).text.toString())
        picker.findViewById<View>(R.id.countdown_start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(picker.isShowing)
        val view = activity.findViewById<TextView>(R.id.vc_meeting_countdown)
        assertEquals("3:00", view.text.toString())
        // 121 s into 3 minutes leaves 59 s, under the 1 minute reminder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        assertEquals("0:59 · ending soon", view.text.toString())
    }

    /**
     * The countdown starts but getRemindTime is null once the reminder is not shorter than the
     * duration.
     */
    @Test
    fun aReminderNoShorterThanTheCountdownIsDropped() {
        val activity = openMeetingTab()
        val picker = openCountdownPicker(activity)
        val duration = picker.findViewById<WheelView>(R.id.countdown_duration_wheel_view)
        duration.currentItem = 2
        picker.findViewById<View>(R.id.countdown_remind_entry).performClick()
        picker.findViewById<WheelView>(R.id.countdown_remind_minutes_wheel_view).currentItem = 2
        picker.findViewById<View>(R.id.dialog_icon_close).performClick()
        // The duration is lowered after the reminder was picked, so the reminder is weighed
        // against the duration at start, not at the time it was picked.
        duration.currentItem = 1
        picker.findViewById<View>(R.id.countdown_start).performClick()
        val countdown = MeetingStateStore.currentState!!.rootControl.countDownControl as CountdownControl
        assertTrue(countdown.isCountdownStarted())
        assertNull(countdown.getRemindTime())
    }

    @Test
    fun theCountdownTheHostStartsReachesTheOthersInTheMeeting() {
        val activity = openMeetingTab()
        var pushed: InMeetingData.CountDownInfo? = null
        // The listener is registered for another user, u1, before the start, and keeps only
        // CountDownInfo pushes.
        MeetingServer.addPushListener(MeetingStateStore.currentState!!.meetingId, "u1") { if (it is InMeetingData.CountDownInfo) pushed = it }
        openCountdownPicker(activity).findViewById<View>(R.id.countdown_start).performClick()
        assertEquals(InMeetingData.CountDownInfo.Action.SET, pushed?.action)
    }

    /**
     * The sw600dp qualifier gives a pad-size screen, where meeting info opens as a popup window
     * carrying the calendar event's title.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun onAPadTheMeetingDetailsShowTheMeetingsCalendarEvent() {
        val activity = openMeetingTab()
        val session = MeetingStateStore.currentState!!
        session.meetingStore.calendarInfo = CalendarInfo("Weekly sync", 0, 3_600_000)
        tapMoreItem(activity, "Meeting info")
        // Advancing one second lets the popup appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("Weekly sync", popup.contentView.findViewById<TextView>(R.id.vc_calendar_info_title).text.toString())
    }

    /**
     * A guest on a meeting created by another host calls startCountdown directly, and the
     * countdown does not start.
     */
    @Test
    fun onlyTheHostSetsTheCountdown() {
        val meeting = MeetingServer.createMeeting("Guests", "vc-host", "Host")
        val guest = MeetingScreen(meeting.meetingNumber).also { screen = it }.session
        val countdown = guest.rootControl.countDownControl as CountdownControl
        countdown.startCountdown(60_000, false, null)
        assertFalse(countdown.isCountdownStarted())
    }

    @Test
    fun reactionsArePickedShownAndCountedInARow() {
        val activity = openMeetingTab()
        val session = MeetingStateStore.currentState!!
        val control = session.rootControl.getControl(ReactionControl::class.java)
        val line = activity.findViewById<TextView>(R.id.vc_meeting_reaction)
        // Taps send, then picks the reaction by its label in the picker's list.
        fun react(key: String) {
            activity.findViewById<View>(R.id.vc_meeting_reaction_send).performClick()
            val picker = ShadowAlertDialog.getLatestAlertDialog()
            val keys = (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() }
            shadowOf(picker).clickOnItem(keys.indexOf(key))
        }
        react("HEART")
        react("CLAP")
        // The line shows only the latest reaction, and a repeat adds a count.
        assertEquals("You · CLAP", line.text.toString())
        react("CLAP")
        assertEquals("You · CLAP ×2", line.text.toString())
        // With the max set to 2, a third CLAP leaves the count at ×2.
        control.setMaxCount(2)
        react("CLAP")
        assertEquals("You · CLAP ×2", line.text.toString())

        // another participant's, put into the server, reaches the screen for a while
        MeetingServer.sendReaction(session.meetingId, "u2", "Alice", "OK")
        assertEquals("Alice · OK", line.text.toString())
        // After 3 seconds the reaction line is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, line.visibility)

        // the host puts the raised hand down
        session.rootControl.modules.filterIsInstance<ReactionPresenter>().single().updateHandsUp(true, false, "HAND", false)
        assertTrue(control.isHandsUp)
        // Every event listener gets the host's hands-down event, which lowers the hand.
        session.meetingEventListeners.forEach { it.onHostHandsDownYou() }
        assertFalse(control.isHandsUp)
    }
}
