package vc.meeting.webinar

import android.os.Looper
import android.view.View
import android.widget.TextView
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.request.HostManageRequest
import com.ss.android.vc.meeting.module.reaction.ReactionControl
import com.ss.android.vc.meeting.module.reaction.WebinarLiveReactionPresenter
import com.ss.android.vc.net.call.HostManageCall
import locator.ServiceLocator
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vc.content.MeetingScreen
import vcserver.MeetingServer

/**
 * The webinar live view: the audience's meeting screen, with its own bottom bar and reactions.
 */
@RunWith(RobolectricTestRunner::class)
class WebinarLiveTest {
    private var screen: MeetingScreen? = null

    /** Joins a webinar as one of its audience, then opens the meeting tab's screen on it. */
    private fun joinAsAudience(configure: (VideoChat) -> Unit = {}): Pair<MainActivity, MeetingSession> {
        val app = RuntimeEnvironment.getApplication()
        val component = ServiceLocator.getService(app, VideoChatComponent::class.java)!!
        val videoChat = VideoChat("webinar-1", VideoChat.Type.MEET).also { it.videoChatSettings.isWebinar = true; configure(it) }
        val self = Participant(ByteviewUser("aud", "d1", ParticipantType.LARK_USER), "Ann", 0).also { it.meetingRole = ParticipantMeetingRole.WEBINAR_ATTENDEE }
        val session = MeetingSession(component, videoChat, self).also { it.start() }
        return MeetingScreen().also { screen = it }.activity to session
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MeetingSession.reactions() = rootControl.modules.filterIsInstance<WebinarLiveReactionPresenter>().single()

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun theAudienceReactsFromTheLiveBarAndSeesTheLivesCount() {
        val (activity, _) = joinAsAudience()
        assertNull(activity.findViewById<View>(R.id.vc_bottom_bar_mic))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vc_meeting_reaction_send).visibility)
        val react = activity.findViewById<TextView>(R.id.vc_webinar_bar_reaction)
        react.performClick()
        react.performClick()
        assertEquals("React (2)", react.text.toString())
        val line = activity.findViewById<TextView>(R.id.vc_meeting_reaction)
        assertEquals(View.VISIBLE, line.visibility)
        assertEquals("Ann · THUMBSUP (2)", line.text.toString())
    }

    @Test
    fun theAudienceSeesTheWebinarTopBarWithTheTopicAndTheRunningTime() {
        val (activity, session) = joinAsAudience { it.videoChatSettings.topic = "Launch" }
        assertNull(activity.findViewById<View>(R.id.vc_top_bar))
        assertTrue(session.rootControl.getViewModeControl()!!.isWebinarLive())
        session.meetingStore.updateInMeetingInfo(VideoChatInMeetingInfo().also { it.videoChatSettings = session.videoChat.videoChatSettings })
        idle()
        assertEquals("Launch", activity.findViewById<TextView>(R.id.vc_webinar_top_bar_topic).text.toString())
        val time = activity.findViewById<TextView>(R.id.vc_webinar_top_bar_time)
        assertEquals(View.VISIBLE, time.visibility)
        assertTrue(time.text.matches(Regex("\\d\\d:\\d\\d")))
    }

    @Test
    fun whatTheAttendeePermissionsForbidIsDisabledAndTheHostsChangeIsKept() {
        val (activity, session) = joinAsAudience { it.videoChatSettings.attendeePermission.allowSendReaction = false }
        assertFalse(activity.findViewById<View>(R.id.vc_webinar_bar_reaction).isEnabled)
        assertTrue(activity.findViewById<View>(R.id.vc_webinar_bar_chat).isEnabled)
        val reactions = session.reactions()
        assertFalse(reactions.isGuestAllowed())
        assertFalse(reactions.isHost())

        var answer: String? = null
        HostManageCall.sendHostManageRequest(session.meetingId, HostManageRequest.Action.ATTENDEE_PERMISSION_CHANGE, false, true, false, true)
            .enqueue(object : HandsUpCallback<String> {
                override fun onSuccess(data: String?) { answer = data }
                override fun onError(error: MeetingError) { answer = "error" }
            })
        idle()
        assertTrue(answer!!.contains("allow_send_reaction=true"))
        assertTrue(reactions.isGuestAllowed())
        assertEquals(false, session.videoChat.videoChatSettings.attendeePermission.allowSendMessage)

        val hand = activity.findViewById<TextView>(R.id.vc_webinar_bar_hands_up)
        hand.performClick()
        assertEquals("Lower hand", hand.text.toString())
        assertTrue(session.rootControl.getControl(ReactionControl::class.java).isHandsUp)
    }

    @Test
    fun theLiveCountStartsWithTheLiveAndStopsWhileLiveReactionsAreOff() {
        val (_, session) = joinAsAudience()
        val reactions = session.reactions()
        assertTrue(reactions.isInWebinar())
        MeetingServer.sendReaction(session.meetingId, "p1", "Bo", "CLAP")
        assertEquals(1, reactions.getLiveReactionCount())
        reactions.onStartLive()
        assertEquals(0, reactions.getLiveReactionCount())
        reactions.disableLiveReaction()
        MeetingServer.sendReaction(session.meetingId, "p1", "Bo", "CLAP")
        assertEquals(0, reactions.getLiveReactionCount())
        assertEquals("999+", reactions.formatCountText(1000))
    }
}
