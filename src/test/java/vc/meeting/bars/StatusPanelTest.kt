package vc.meeting.bars

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingSecuritySetting
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.transcribe.status.TranscribeStatusPresenter
import locator.ServiceLocator
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import vcserver.MeetingServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import statuspanel.StatusPanelPresenter
import vc.content.MeetingScreen
import vc.meeting.tapMoreItem

/**
 * The status panel and the transcription's status chip, as the in-meeting screen's modules create them.
 */
@RunWith(RobolectricTestRunner::class)
class StatusPanelTest {
    private var screen: MeetingScreen? = null

    private fun openMeeting(): Pair<MainActivity, MeetingSession> {
        val opened = MeetingScreen().also { screen = it }
        return opened.activity to opened.session
    }

    private fun pushTranscribe(session: MeetingSession, status: InMeetingData.TranscribeStatusData.Status) =
        session.meetingEventListeners.forEach { it.onTranscribeStatus(InMeetingData.TranscribeStatusData().also { d -> d.status = status }) }

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun theLockRowShowsOnlyForALockedMeetingAndUnlocksIt() {
        val (activity, session) = openMeeting()
        val settings = session.videoChat.videoChatSettings
        val strip = activity.findViewById<TextView>(R.id.vc_status_panel)
        // the status bar tells the panel its states again on each network change
        val network = session.rootControl.topBar as WeakNetworkListener
        val self = session.meetingStateProvider.selfUser.userId
        network.onNetworkQualityChanged(WeakNetworkStrategy.NetworkQualityInfo(self, 5))
        assertEquals(View.GONE, strip.visibility)

        settings.setLocked(true)
        network.onNetworkQualityChanged(WeakNetworkStrategy.NetworkQualityInfo(self, 1))
        assertEquals("Meeting locked", strip.text.toString())
        strip.performClick()
        val popup = activity.findViewById<LinearLayout>(R.id.vc_status_panel_popup)
        assertEquals(View.VISIBLE, popup.visibility)
        val row = popup.getChildAt(0) as TextView
        assertEquals("Meeting locked. Tap to unlock", row.text.toString())
        row.performClick()
        // with no earlier security setting the meeting opens to everyone
        assertFalse(settings.isLocked)
        assertEquals(MeetingSecuritySetting.SecurityLevel.PUBLIC, settings.lastSecuritySetting.securityLevel)
        assertEquals(View.GONE, popup.visibility)
    }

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
        assertTrue(strip.text.toString(), strip.visibility == View.VISIBLE && strip.text.matches(Regex("\\d\\d:\\d\\d")))
        strip.performClick()
        val popup = activity.findViewById<LinearLayout>(R.id.vc_status_panel_popup)
        (0 until popup.childCount).map { popup.getChildAt(it) as TextView }.single { it.text == "Countdown running. Tap to stop" }.performClick()
        // the server pushes the close to the meeting
        assertEquals(View.GONE, countdown.visibility)
        assertEquals(View.GONE, strip.visibility)
        assertFalse(session.rootControl.countDownControl.isCountdownStarted() == true)
    }

    @Test
    fun unlockingKeepsTheLastSecurityLevelAndTheLobby() {
        val (_, session) = openMeeting()
        val settings = session.videoChat.videoChatSettings
        settings.setLocked(true)
        settings.setEnableLobby(true)
        settings.lastSecuritySetting = MeetingSecuritySetting().also { it.securityLevel = MeetingSecuritySetting.SecurityLevel.TENANT }
        val panel = session.rootControl.modules.filterIsInstance<StatusPanelPresenter>().single()
        assertTrue(panel.isMeetingLocked())
        panel.unlockMeeting()
        assertFalse(settings.isLocked)
        assertTrue(settings.isEnableLobby)
        assertEquals(MeetingSecuritySetting.SecurityLevel.TENANT, settings.lastSecuritySetting.securityLevel)
    }

    @Test
    fun theServersTranscriptionShowsUntilTheStatusPanelStopsIt() {
        val (activity, session) = openMeeting()
        val chip = activity.findViewById<TextView>(R.id.vc_transcribe_status)
        assertEquals(View.GONE, chip.visibility)
        // a co-host turns the transcription on at the meeting server
        MeetingServer.transcribe(session.meetingId, true)
        assertEquals(View.VISIBLE, chip.visibility)
        assertEquals("Transcribing", chip.text.toString())
        // the meeting's state answers from the transcription's control
        assertEquals(InMeetingData.TranscribeStatusData.Status.TRANSCRIBING, session.meetingStateProvider.transcribeStatus)

        val panel = session.rootControl.modules.filterIsInstance<StatusPanelPresenter>().single()
        panel.stopTranscribing {}
        val transcribe = session.rootControl.modules.filterIsInstance<TranscribeStatusPresenter>().single()
        assertFalse(transcribe.isTranscribing())
        assertTrue(transcribe.isTranscribeEnded())
        assertEquals(View.GONE, chip.visibility)
    }

    @Test
    fun aGuestSeesThePausedTranscriptionButCannotStopIt() {
        val component = ServiceLocator.getService(RuntimeEnvironment.getApplication(), VideoChatComponent::class.java)!!
        val guest = MeetingSession(component, VideoChat("m-guest", VideoChat.Type.MEET), Participant(ByteviewUser("guest", "d1", ParticipantType.LARK_USER), "Guest", 0)).also { it.start() }
        val (activity, _) = openMeeting()
        pushTranscribe(guest, InMeetingData.TranscribeStatusData.Status.PAUSED)
        assertEquals("Transcription paused", activity.findViewById<TextView>(R.id.vc_transcribe_status).text.toString())
        val transcribe = guest.rootControl.modules.filterIsInstance<TranscribeStatusPresenter>().single()
        assertFalse(transcribe.canTranscribe())
        guest.rootControl.modules.filterIsInstance<StatusPanelPresenter>().single().stopTranscribing {}
        assertTrue(transcribe.isTranscribePaused())
    }
}
