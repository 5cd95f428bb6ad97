/*
 * Robolectric tests that drive the in-meeting status panel from both ends: a change is made at
 * MeetingServer or through the more menu, then the strip's text and visibility and the popup's
 * rows are read, and rows are tapped to act on the meeting. Each test opens its MeetingScreen,
 * through openMeeting or directly, and stores it in screen so close can shut it after the test.
 * Between a server change and a view check the tests idle the screen, and tapRow does the same
 * after its tap, so views are read once the change has been handled.
 */
package vc.meeting.bars

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingSecuritySetting
import com.ss.android.vc.meeting.module.transcribe.status.TranscribeStatusPresenter
import meeting.events.MeetingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import vcserver.MeetingServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.ss.android.lark.appsetting.api.SettingManager
import vc.content.textsIn
import vc.content.MeetingScreen
import vc.meeting.tapMoreItem

/**
 * The status panel and the transcription's status chip, as the in-meeting screen's modules create them.
 */
@RunWith(RobolectricTestRunner::class)
class StatusPanelTest {
    /**
     * Null until a test opens a meeting; tapRow dereferences it with !!, so it may only run after
     * openMeeting or a test's own assignment.
     */
    private var screen: MeetingScreen? = null

    /**
     * Opens a fresh meeting screen, keeps it for close, and hands back its activity and session
     * for destructuring.
     */
    private fun openMeeting(): Pair<MainActivity, MeetingSession> {
        val opened = MeetingScreen().also { screen = it }
        return opened.activity to opened.session
    }

    @After
    fun close() {
        // Resets the video chat config to an empty JSON object, undoing the interpretation
        // language that stoppedLiveAndInterpretationLeaveThePanel merges, so that merge does not
        // carry into the next test.
        SettingManager.getInstance().merge(mapOf("vc_video_chat_config" to "{}"))
        // Safe call, as a test can fail before any screen was opened.
        screen?.close()
    }

    /** The panel's popup, opened by a tap on the strip, and its row that reads [text]. */
    private fun tapRow(activity: MainActivity, text: String) {
        // The strip must be tapped first; only then does the popup hold rows to search.
        activity.findViewById<TextView>(R.id.vc_status_panel).performClick()
        // Every child is cast to TextView and single requires exactly one with the given text, so
        // a missing or duplicated row fails the test instead of tapping the wrong one.
        val popup = activity.findViewById<LinearLayout>(R.id.vc_status_panel_popup)
        (0 until popup.childCount).map { popup.getChildAt(it) as TextView }.single { it.text == text }.performClick()
        // Lets the row's action be handled before the caller reads the views.
        screen!!.idle()
    }

    /**
     * The strip stays hidden with no status, reads "Meeting locked" once the server locks the
     * meeting, and the unlock row clears the lock both at the server and in the local settings,
     * after which popup and strip are hidden.
     */
    @Test
    fun theLockRowShowsOnlyForALockedMeetingAndUnlocksIt() {
        val (activity, session) = openMeeting()
        val settings = session.videoChat.videoChatSettings
        val strip = activity.findViewById<TextView>(R.id.vc_status_panel)
        assertEquals(View.GONE, strip.visibility)

        // the host locks the meeting from another device
        MeetingServer.setLocked(session.meetingId, true)
        // Idles so the server's lock reaches the strip before its text is read.
        screen!!.idle()
        assertEquals("Meeting locked", strip.text.toString())
        tapRow(activity, "Meeting locked. Tap to unlock")
        // with no earlier security setting the meeting opens to everyone, at the server too
        assertFalse(MeetingServer.isLocked(session.meetingId))
        assertFalse(settings.isLocked)
        assertEquals(MeetingSecuritySetting.SecurityLevel.PUBLIC, settings.lastSecuritySetting.securityLevel)
        // With the lock gone no status remains, so the popup closes and the strip hides as well.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vc_status_panel_popup).visibility)
        assertEquals(View.GONE, strip.visibility)
    }

    /**
     * Starts a countdown through the more menu and its picker's start button with the picker's
     * defaults, then stops it from the panel's row.
     */
    @Test
    fun theHostStopsARunningCountdownFromTheStatusPanel() {
        val (activity, session) = openMeeting()
        tapMoreItem(activity, "Countdown")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.countdown_start).performClick()
        screen!!.idle()
        val countdown = activity.findViewById<TextView>(R.id.vc_meeting_countdown)
        assertEquals(View.VISIBLE, countdown.visibility)

        // the status panel's strip shows the time left; a tap lists the panel's rows
        val strip = activity.findViewById<TextView>(R.id.vc_status_panel)
        // The regex needs two digits on each side of the colon, so a value like "01:59" passes
        // while "1:59" would not; the strip's text is the assertion message, so a failure shows
        // what it read.
        assertTrue(strip.text.toString(), strip.visibility == View.VISIBLE && strip.text.matches(Regex("\\d\\d:\\d\\d")))
        strip.performClick()
        val popup = activity.findViewById<LinearLayout>(R.id.vc_status_panel_popup)
        (0 until popup.childCount).map { popup.getChildAt(it) as TextView }.single { it.text == "Countdown running. Tap to stop" }.performClick()
        // the server pushes the close to the meeting
        assertEquals(View.GONE, countdown.visibility)
        assertEquals(View.GONE, strip.visibility)
        // Comparing with true treats a null answer the same as false.
        assertFalse(session.rootControl.countDownControl.isCountdownStarted() == true)
    }

    /**
     * A TENANT level stored before the lock is restored on unlock, instead of the PUBLIC level of
     * the first test, and a lobby switched on at the server stays on.
     */
    @Test
    fun unlockingKeepsTheLastSecurityLevelAndTheLobby() {
        val (activity, session) = openMeeting()
        val settings = session.videoChat.videoChatSettings
        settings.lastSecuritySetting = MeetingSecuritySetting().also { it.securityLevel = MeetingSecuritySetting.SecurityLevel.TENANT }
        // The lobby goes on before the lock, so the unlock has an existing lobby to keep.
        MeetingServer.setLobby(session.meetingId, true)
        MeetingServer.setLocked(session.meetingId, true)
        screen!!.idle()
        tapRow(activity, "Meeting locked. Tap to unlock")
        assertFalse(settings.isLocked)
        assertTrue(settings.isEnableLobby)
        assertEquals(MeetingSecuritySetting.SecurityLevel.TENANT, settings.lastSecuritySetting.securityLevel)
    }

    /** The user taps the status panel's strip, then the popup's row of that text. */
    private fun rows(activity: MainActivity): List<String> {
        // The popup must be open before its texts are read; the tests compare the result with
        // exact lists, so row order is checked too.
        activity.findViewById<View>(R.id.vc_status_panel).performClick()
        return textsIn(activity.findViewById(R.id.vc_status_panel_popup))
    }

    /**
     * A co-host's transcription at the server shows in the chip and the strip, the host gets four
     * rows in a fixed order, each row opens its part of the meeting, and stopping hides both
     * views.
     */
    @Test
    fun theServersTranscriptionShowsUntilTheStatusPanelStopsIt() {
        val (activity, session) = openMeeting()
        val chip = activity.findViewById<TextView>(R.id.vc_transcribe_status)
        val strip = activity.findViewById<TextView>(R.id.vc_status_panel)
        assertEquals(View.GONE, chip.visibility)
        // a co-host turns the transcription on at the meeting server
        MeetingServer.transcribe(session.meetingId, true)
        // A line spoken by participant p1 gives the transcript panel the text checked later.
        MeetingServer.speak(session.meetingId, "p1", "Let's start")
        assertEquals(View.VISIBLE, chip.visibility)
        assertEquals("Transcribing", chip.text.toString())
        assertEquals("Transcribing", strip.text.toString())
        assertEquals(View.VISIBLE, strip.visibility)
        // the meeting's state answers from the transcription's control
        assertEquals(InMeetingData.TranscribeStatusData.Status.TRANSCRIBING, session.meetingStateProvider.transcribeStatus)
        assertEquals(listOf("Stop transcription", "View transcript", "Meeting info", "Meeting settings"), rows(activity))

        tapRow(activity, "View transcript")
        assertEquals("Let's start", activity.findViewById<TextView>(R.id.vc_transcript_panel).text.toString())
        tapRow(activity, "Meeting info")
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.vc_meeting_details).visibility)
        // the host turns the lobby on from the meeting's settings, at the server
        tapRow(activity, "Meeting settings")
        // Picks the first item of the settings dialog, which the next line shows switches the
        // lobby on at the server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertTrue(MeetingServer.findMeeting(session.meetingId)!!.lobbyOn)

        tapRow(activity, "Stop transcription")
        // single fails unless exactly one TranscribeStatusPresenter is among the root control's
        // modules.
        val transcribe = session.rootControl.modules.filterIsInstance<TranscribeStatusPresenter>().single()
        assertFalse(transcribe.isTranscribing())
        // Both flags are checked: after the stop it is no longer transcribing and is marked as
        // ended.
        assertTrue(transcribe.isTranscribeEnded())
        assertEquals(View.GONE, chip.visibility)
        assertEquals(View.GONE, strip.visibility)
    }

    /**
     * A server summary turns the strip to "AI summary on"; the open row shows the panel with the
     * server's text, and the stop row hides both panel and strip.
     */
    @Test
    fun theAiSummarysRowsOpenItsPanelAndStopIt() {
        val (activity, session) = openMeeting()
        MeetingServer.summarize(session.meetingId, "Agreed to ship on Friday")
        screen!!.idle()
        val strip = activity.findViewById<TextView>(R.id.vc_status_panel)
        assertEquals("AI summary on", strip.text.toString())
        tapRow(activity, "Open AI summary")
        val panel = activity.findViewById<View>(R.id.vc_ai_summary_panel)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("Agreed to ship on Friday", activity.findViewById<TextView>(R.id.vc_ai_summary_text).text.toString())
        tapRow(activity, "Stop AI summary")
        assertEquals(View.GONE, panel.visibility)
        assertEquals(View.GONE, strip.visibility)
    }

    @Test
    fun stoppedLiveAndInterpretationLeaveThePanel() {
        // One interpretation language is merged into the config before the meeting opens, so the
        // Interpretation entry has a language to offer; close resets it.
        SettingManager.getInstance().merge(mapOf("vc_video_chat_config" to """{"meetingSupportInterpretationLanguage":[{"languageType":"en"}]}"""))
        val (activity, _) = openMeeting()
        val strip = activity.findViewById<TextView>(R.id.vc_status_panel)
        tapMoreItem(activity, "Start live")
        assertEquals("Live", strip.text.toString())
        tapMoreItem(activity, "Interpretation")
        // Item 0 is that single language, which turns interpretation on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        screen!!.idle()
        // Live comes before interpretation, and both precede the two rows present in every list
        // here.
        assertEquals(listOf("Live", "Interpretation on", "Meeting info", "Meeting settings"), rows(activity))

        tapMoreItem(activity, "Stop live")
        // With live stopped, the strip falls back to the status that remains.
        assertEquals("Interpretation on", strip.text.toString())
        assertEquals(listOf("Interpretation on", "Meeting info", "Meeting settings"), rows(activity))
        tapMoreItem(activity, "Interpretation")
        // Item 1 turns interpretation off, as the hidden strip after it shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        screen!!.idle()
        assertEquals(View.GONE, strip.visibility)
    }

    /**
     * Joins a meeting hosted by another user, so this screen's user is not the host: the lock and
     * transcription still show, and the popup has read-only rows for them but no unlock or stop
     * row.
     */
    @Test
    fun aParticipantWhoIsNotTheHostSeesTheLockAndTranscriptionButNoRowToUnlockOrStopThem() {
        val meeting = MeetingServer.createMeeting("Review", "sp-host", "Hana")
        val opened = MeetingScreen(meeting.meetingNumber).also { screen = it }
        val chip = opened.activity.findViewById<TextView>(R.id.vc_transcribe_status)
        MeetingServer.transcribe(meeting.meetingId, true)
        MeetingServer.setLocked(meeting.meetingId, true)
        opened.idle()
        assertEquals("Transcribing", chip.text.toString())
        opened.activity.findViewById<TextView>(R.id.vc_status_panel).performClick()
        val rows = textsIn(opened.activity.findViewById(R.id.vc_status_panel_popup))
        assertTrue(rows.toString(), rows.containsAll(listOf("Meeting locked", "View transcript")))
        // The row list is the failure message, so a failing check shows every row.
        assertFalse(rows.toString(), rows.any { it == "Stop transcription" || it == "Meeting locked. Tap to unlock" })
    }
}
