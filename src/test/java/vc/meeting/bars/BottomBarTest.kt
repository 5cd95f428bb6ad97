/*
 * Robolectric tests of the in-meeting bottom bar, on a meeting the user starts and therefore
 * hosts. The mic and camera buttons change the RTC mute state, the participant settings and the
 * button labels, and a participant cannot unmute while the host forbids it. Other tests cover
 * starting and stopping a screen share, inviting a phone number from the participants list, and
 * opening the meeting details from the More menu. Each test opens its screen through openMeeting,
 * which keeps the screen for the @After close.
 */
package vc.meeting.bars

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.sdk.videochat.VideoChatSdk
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import meeting.events.MeetingSession
import org.junit.After
import vc.content.MeetingScreen
import vc.content.textsIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vc.rtc.service.VcRtcService

@RunWith(RobolectricTestRunner::class)
class BottomBarTest {
    /**
     * Set by openMeeting, so close() after a test can shut that test's meeting.
     */
    private var screen: MeetingScreen? = null

    /** The in-meeting screen of a new meeting that the user starts from the meeting tab. */
    private fun openMeeting(): Pair<MainActivity, MeetingSession> = MeetingScreen().also { screen = it }.let { it.activity to it.session }

    /**
     * Runs the work queued on the main looper, such as toasts and popups, before a test reads what
     * it shows.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The bar's buttons are read as TextViews, so their labels can be checked after each click.
     */
    private fun MainActivity.button(id: Int) = findViewById<TextView>(id)

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun theMicAndCameraButtonsMuteAndUnmuteThroughTheRtc() {
        val (activity, session) = openMeeting()
        val mic = activity.button(R.id.vc_bottom_bar_mic)
        assertEquals("Mute", mic.text.toString())
        mic.performClick()
        assertTrue(session.byteRtc.isLocalAudioMuted)
        // The mute reaches both the RTC engine and the user's own participant settings.
        assertTrue(session.meetingStore.meetingInfo.self.participantSettings.isMicrophoneMuted)
        assertEquals("Unmute", mic.text.toString())
        mic.performClick()
        assertFalse(session.byteRtc.isLocalAudioMuted)

        val camera = activity.button(R.id.vc_bottom_bar_camera)
        camera.performClick()
        assertTrue(session.byteRtc.isLocalVideoMuted)
        assertEquals("Start video", camera.text.toString())
    }

    @Test
    fun aParticipantTheHostKeepsMutedCannotUnmute() {
        val (activity, session) = openMeeting()
        val self = session.meetingStore.meetingInfo.self
        val mic = activity.button(R.id.vc_bottom_bar_mic)
        // The user is muted first, while still the host.
        mic.performClick()
        self.setHost(false)
        // With the user no longer host and unmuting forbidden, the second click must be refused.
        session.videoChat.videoChatSettings.allowPartiUnMute = false
        mic.performClick()
        // The toast is read only after the idle, which runs the work the click queued.
        idle()
        assertTrue(session.byteRtc.isLocalAudioMuted)
        assertEquals("The host doesn't allow participants to unmute", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSharePanelSharesTheScreenThatShowsAsSharedUntilStopped() {
        val (activity, session) = openMeeting()
        val share = activity.button(R.id.vc_bottom_bar_share)
        // A local function, so each call reads the container's texts as they are at that moment.
        fun texts() = textsIn(activity.findViewById(R.id.vc_content_container))
        screen!!.sharePanel().findViewById<View>(R.id.vc_share_panel_screen).performClick()
        idle()
        assertTrue(VcRtcService.getInstance().isScreenCapture)
        assertTrue(session.meetingStateProvider.sharingController.isSharing())
        assertEquals("Stop sharing", share.text.toString())
        // The texts are passed as the failure message, so a failing run shows what the container
        // held.
        assertTrue(texts().toString(), "You are sharing your screen" in texts())
        // While the share runs, the same button stops it.
        share.performClick()
        idle()
        assertFalse(VcRtcService.getInstance().isScreenCapture)
        assertEquals("Share", share.text.toString())
        assertFalse("You are sharing your screen" in texts())
    }

    @Test
    fun theParticipantListInvitesAPhoneNumberToTheMeeting() {
        val (activity, session) = openMeeting()
        val participants = activity.button(R.id.vc_bottom_bar_participants)
        // The count includes the user, the only member of a new meeting.
        assertEquals("Participants (1)", participants.text.toString())
        participants.performClick()
        idle()
        val list = ShadowDialog.getLatestDialog()
        list.findViewById<Button>(R.id.vc_participants_invite_phone).performClick()
        idle()
        val invite: Dialog = ShadowDialog.getLatestDialog()
        // Confirming with the name and phone empty only prompts for a number and adds no invitee.
        invite.findViewById<View>(R.id.vc_pstn_confirm).performClick()
        assertEquals("Enter the number to call", invite.findViewById<TextView>(R.id.vc_pstn_state).text.toString())
        assertTrue(VideoChatSdk.getInvitees(session.meetingId).isEmpty())

        invite.findViewById<EditText>(R.id.vc_pstn_name).setText("Ana")
        invite.findViewById<EditText>(R.id.vc_pstn_phone).setText("+1 555 0100")
        invite.findViewById<View>(R.id.vc_pstn_confirm).performClick()
        assertEquals("Invited", invite.findViewById<TextView>(R.id.vc_pstn_state).text.toString())
        // single() fails unless exactly one invitee was recorded for the meeting.
        val invitee = VideoChatSdk.getInvitees(session.meetingId).single()
        assertEquals("+1 555 0100", invitee.phoneNumber)
        assertEquals("Ana", invitee.name)
    }

    @Test
    fun theMoreMenuOpensTheMeetingDetails() {
        val (activity, session) = openMeeting()
        activity.button(R.id.vc_bottom_bar_more).performClick()
        idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = popup.contentView.findViewById<RecyclerView>(R.id.rv_function_area_item)
        // The popup's RecyclerView creates its item views only when it is measured and laid out. A
        // 1000 by 2000 layout leaves room for all ten entries.
        items.measure(0, 0)
        items.layout(0, 0, 1000, 2000)
        val names = (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.function_name).text.toString() }
        assertEquals(listOf("Participants", "Share", "Subtitles", "Record", "Meeting info", "Audio", "Avatar and effects", "Countdown", "Start live", "Breakout rooms"), names)
        // Index 4 is "Meeting info" in the order checked above.
        items.getChildAt(4).performClick()
        idle()
        // Choosing an entry closes the popup.
        assertFalse(popup.isShowing)
        val details = activity.findViewById<LinearLayout>(R.id.vc_meeting_details)
        assertEquals(View.VISIBLE, details.visibility)
        val texts = (0 until details.childCount).map { (details.getChildAt(it) as TextView).text.toString() }
        // A new meeting's details panel shows the default topic and the meeting number.
        assertEquals(listOf("Video meeting", "Meeting ID: ${session.videoChat.meetingNumber}"), texts)
    }
}
