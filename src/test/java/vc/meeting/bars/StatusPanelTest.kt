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
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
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
import statuspanel.StatusPanelPresenter
import vc.content.MeetingScreen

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
    fun theStatusPanelListsItsItemsAndTheLockRowUnlocksTheMeeting() {
        val (activity, session) = openMeeting()
        val settings = session.videoChat.videoChatSettings
        settings.setLocked(true)
        val strip = activity.findViewById<TextView>(R.id.vc_status_panel)
        assertEquals(View.GONE, strip.visibility)

        // the status bar shows the lock on the panel
        session.rootControl.statusPanelControl.showItem(StatusPanelItemType.Lock)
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
