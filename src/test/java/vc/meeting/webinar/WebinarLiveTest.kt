/*
 * Drives the webinar audience's screen under Robolectric. Each test creates a webinar at
 * MeetingServer and opens a MeetingScreen that joins it by number. It then clicks views and checks
 * both the views and what the server recorded. Changes made on the server side, such as admits,
 * messages, lowered hands, joins and leaves, are applied directly on MeetingServer and appear only
 * after idle() runs the main looper's queued work. The screen each test opens is kept in a field
 * so that the @After method closes it even when an assertion fails.
 */
package vc.meeting.webinar

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.request.HostManageRequest
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.reaction.ReactionControl
import com.ss.android.vc.meeting.module.reaction.WebinarLiveReactionPresenter
import com.ss.android.vc.net.call.HostManageCall
import meeting.events.MeetingSession
import meetingstate.MeetingStateStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vc.rtc.service.VcRtcService
import vc.content.MeetingScreen
import vc.content.textsIn
import vcserver.MeetingServer

/**
 * The webinar live view: the audience's meeting screen, with its own bottom bar and reactions.
 */
@RunWith(RobolectricTestRunner::class)
class WebinarLiveTest {
    /**
     * Each test stores the screen it opens here, including tests that build the screen without
     * joinAsAudience. It stays null until then.
     */
    private var screen: MeetingScreen? = null

    /** A host holds a webinar at the meeting server (its lobby on, given [lobby]); the user joins it by its number from the meeting tab, as its audience. */
    private fun joinAsAudience(topic: String = "Webinar", lobby: Boolean = false): Pair<MainActivity, MeetingSession> {
        // The webinar flag is set on the created meeting before the screen opens, so the join
        // already sees a webinar.
        val webinar = MeetingServer.createMeeting(topic, "webinar-host", "Hana").also { it.webinar = true }
        // The lobby is set explicitly for every webinar, so the default (no lobby) is also written
        // to the server.
        MeetingServer.setLobby(webinar.meetingId, lobby)
        // Opening the screen performs the join. The screen is stored before the method returns so
        // that teardown can close it.
        val opened = MeetingScreen(number = webinar.meetingNumber).also { screen = it }
        return opened.activity to opened.session
    }

    /**
     * Runs the tasks pending on the main looper. UI updates caused by server-side events become
     * visible only after this call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() throws unless exactly one WebinarLiveReactionPresenter is among the root control's
     * modules, so any test that uses this also asserts that there is exactly one.
     */
    private fun MeetingSession.reactions() = rootControl.modules.filterIsInstance<WebinarLiveReactionPresenter>().single()

    @After
    fun close() {
        // screen is still null if the test failed before a screen was stored, so the safe call
        // skips it.
        screen?.close()
    }

    @Test
    fun theAudienceReactsFromTheLiveBarAndSeesTheLivesCount() {
        val (activity, session) = joinAsAudience()
        // The attendee role and the webinar setting are checked first. The mic button must then be
        // absent and the ordinary reaction button hidden, because the live bar takes their place.
        assertEquals(ParticipantMeetingRole.WEBINAR_ATTENDEE, session.meetingStateProvider.meetingRole)
        assertTrue(session.videoChat.videoChatSettings.isWebinar)
        assertNull(activity.findViewById<View>(R.id.vc_bottom_bar_mic))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vc_meeting_reaction_send).visibility)
        val react = activity.findViewById<TextView>(R.id.vc_webinar_bar_reaction)
        // After two clicks the label must read "React (2)", so the bar counts every click.
        react.performClick()
        react.performClick()
        assertEquals("React (2)", react.text.toString())
        val line = activity.findViewById<TextView>(R.id.vc_meeting_reaction)
        assertEquals(View.VISIBLE, line.visibility)
        // The reaction line shows the user's own nickname, THUMBSUP and the same count of 2, so
        // the two reactions form one line rather than two.
        assertEquals(session.meetingStateProvider.self!!.nickname + " · THUMBSUP (2)", line.text.toString())
    }

    @Test
    fun theAudienceLeavesFromTheLiveBarAfterConfirmingAndTheMeetingsTabShows() {
        val (activity, session) = joinAsAudience()
        val self = session.meetingStateProvider.self!!.user.userId
        // Leaving asks for confirmation first. getLatestDialog returns the dialog this click just
        // showed.
        activity.findViewById<View>(R.id.vc_webinar_bar_leave).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Leave the meeting?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the confirmation, the queued work must run before three things can be checked: the
        // server no longer lists the user, the state store is cleared, and the meeting list page
        // is shown.
        idle()
        assertFalse(MeetingServer.membersOf(session.meetingId).any { it.userId == self })
        assertNull(MeetingStateStore.currentState)
        assertTrue(activity.findViewById<View>(R.id.vc_meeting_list_page).isShown)
    }

    @Test
    fun anAttendeeAdmittedFromTheLobbyGetsTheAudiencesView() {
        // With the lobby on, the attendee waits on the lobby view first.
        val (activity, session) = joinAsAudience(lobby = true)
        assertTrue(activity.findViewById<View>(R.id.vc_meeting_lobby).isShown)
        // Admitting the user at the server, followed by idle(), must hide the lobby and produce
        // the same audience view as a direct join: the attendee role, no mic, the live reaction
        // button and the webinar live view mode.
        MeetingServer.admit(session.meetingId, session.meetingStateProvider.self!!.user.userId)
        idle()
        assertFalse(activity.findViewById<View>(R.id.vc_meeting_lobby).isShown)
        assertEquals(ParticipantMeetingRole.WEBINAR_ATTENDEE, session.meetingStateProvider.meetingRole)
        assertNull(activity.findViewById<View>(R.id.vc_bottom_bar_mic))
        assertTrue(activity.findViewById<View>(R.id.vc_webinar_bar_reaction).isShown)
        assertTrue(session.rootControl.getViewModeControl()!!.isWebinarLive())
    }

    @Test
    fun theAudienceSeesTheMessagesSentBeforeItJoinedAndChatsFromTheLiveBar() {
        // Built by hand instead of through joinAsAudience, so that one message is already on the
        // server before the user joins.
        val webinar = MeetingServer.createMeeting("Webinar", "webinar-host", "Hana").also { it.webinar = true }
        MeetingServer.sendMessage(webinar.meetingId, "webinar-host", "Hana", "Starting soon")
        val opened = MeetingScreen(number = webinar.meetingNumber).also { screen = it }
        val (activity, session) = opened.activity to opened.session
        activity.findViewById<View>(R.id.vc_webinar_bar_chat).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vc_chat_panel).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vc_ai_summary_panel).visibility)
        activity.findViewById<EditText>(R.id.vc_chat_input).setText("Hello all")
        activity.findViewById<View>(R.id.vc_chat_send).performClick()
        val self = session.meetingStateProvider.self!!
        // The sent text must be the server's last message and be attributed to the user's own id.
        assertEquals(self.user.userId to "Hello all", MeetingServer.messagesOf(session.meetingId).map { it.userId to it.text }.last())
        // the host writes from another device
        MeetingServer.sendMessage(session.meetingId, "webinar-host", "Hana", "Welcome")
        idle()
        // The order proves three sources reach the list: the history from before the join, the
        // user's own message, and the host's later message, which arrives only after idle().
        assertEquals(listOf("Hana: Starting soon", "${self.nickname}: Hello all", "Hana: Welcome"), textsIn(activity.findViewById(R.id.vc_chat_messages)))
    }

    @Test
    fun theAudienceSeesTheWebinarTopBarWithTheTopicAndTheRunningTime() {
        val (activity, session) = joinAsAudience("Launch")
        // The ordinary top bar must be absent once the view is in webinar live mode.
        assertNull(activity.findViewById<View>(R.id.vc_top_bar))
        assertTrue(session.rootControl.getViewModeControl()!!.isWebinarLive())
        // The topic and time are read only after idle(), so any work posted while the screen
        // opened has run.
        idle()
        assertEquals("Launch", activity.findViewById<TextView>(R.id.vc_webinar_top_bar_topic).text.toString())
        val time = activity.findViewById<TextView>(R.id.vc_webinar_top_bar_time)
        assertEquals(View.VISIBLE, time.visibility)
        // The time is checked only by its shape (two digits, a colon, two digits), because its
        // value depends on when the test runs.
        assertTrue(time.text.matches(Regex("\\d\\d:\\d\\d")))
    }

    @Test
    fun whatTheAttendeePermissionsForbidIsDisabledAndTheHostsChangeIsKept() {
        val (activity, session) = joinAsAudience()
        val reactions = session.reactions()
        // Before any change, guests are allowed to react and the user is not the host.
        assertTrue(reactions.isGuestAllowed())
        assertFalse(reactions.isHost())

        // the host forbids the audience's messages and reactions
        var answer: String? = null
        // The answer is read only after idle(). The error branch sets "error" so that the contains
        // check fails instead of passing.
        HostManageCall.sendHostManageRequest(session.meetingId, HostManageRequest.Action.ATTENDEE_PERMISSION_CHANGE, false, false, false, true)
            .enqueue(object : HandsUpCallback<String> {
                override fun onSuccess(data: String?) { answer = data }
                override fun onError(error: MeetingError) { answer = "error" }
            })
        idle()
        // The server's answer must carry allow_send_reaction=false, and the local state must
        // follow it: guests are no longer allowed, and allowSendMessage is false.
        assertTrue(answer!!.contains("allow_send_reaction=false"))
        assertFalse(reactions.isGuestAllowed())
        assertEquals(false, session.videoChat.videoChatSettings.attendeePermission.allowSendMessage)

        val hand = activity.findViewById<TextView>(R.id.vc_webinar_bar_hands_up)
        // Raising a hand still works under the new permissions, while the reaction and chat
        // buttons become disabled.
        hand.performClick()
        assertEquals("Lower hand", hand.text.toString())
        assertTrue(session.rootControl.getControl(ReactionControl::class.java).isHandsUp)
        assertFalse(activity.findViewById<View>(R.id.vc_webinar_bar_reaction).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.vc_webinar_bar_chat).isEnabled)
    }

    @Test
    fun aRaisedHandReachesTheServerAndTheHostLowersIt() {
        val (activity, session) = joinAsAudience()
        val self = session.meetingStateProvider.self!!.user.userId
        val hand = activity.findViewById<TextView>(R.id.vc_webinar_bar_hands_up)
        hand.performClick()
        // One click must leave the server's hands-up set holding only the user's id.
        assertEquals(setOf(self), MeetingServer.handsUpOf(session.meetingId))
        // the host lowers it at the server
        MeetingServer.handsDown(session.meetingId, self)
        idle()
        assertEquals("Raise hand", hand.text.toString())
        assertEquals(emptySet<String>(), MeetingServer.handsUpOf(session.meetingId))
        // A second click raises the hand again, which shows that the client's state was reset
        // along with the label.
        hand.performClick()
        assertEquals(setOf(self), MeetingServer.handsUpOf(session.meetingId))
    }

    @Test
    fun theLiveCountStartsWithTheLiveAndStopsWhileLiveReactionsAreOff() {
        val (_, session) = joinAsAudience()
        val reactions = session.reactions()
        assertTrue(reactions.isInWebinar())
        // A reaction received before the live starts counts as 1. onStartLive resets the count to
        // 0. Once live reactions are disabled, a further reaction leaves the count at 0.
        MeetingServer.sendReaction(session.meetingId, "p1", "Bo", "CLAP")
        assertEquals(1, reactions.getLiveReactionCount())
        reactions.onStartLive()
        assertEquals(0, reactions.getLiveReactionCount())
        reactions.disableLiveReaction()
        MeetingServer.sendReaction(session.meetingId, "p1", "Bo", "CLAP")
        assertEquals(0, reactions.getLiveReactionCount())
        // Counts above 999 are capped in the text: 1000 formats as "999+".
        assertEquals("999+", reactions.formatCountText(1000))
    }

    @Test
    fun theLiveTopBarCountsThoseInTheWebinarAsTheyJoinAndLeave() {
        val webinar = MeetingServer.createMeeting("Webinar", "webinar-host", "Hana").also { it.webinar = true }
        // p1 joins before the user does. Together with the host and the user, that makes "3
        // watching".
        MeetingServer.joinMeeting(webinar.meetingNumber, "p1", "Bo")
        val activity = MeetingScreen(number = webinar.meetingNumber).also { screen = it }.activity
        idle()
        val count = activity.findViewById<TextView>(R.id.vc_webinar_top_bar_count)
        assertTrue(count.isShown)
        assertEquals("3 watching", count.text.toString())
        // Each join or leave at the server changes the shown count by one after idle(): 3, then 4,
        // then 3 again.
        MeetingServer.joinMeeting(webinar.meetingNumber, "p2", "Cy")
        idle()
        assertEquals("4 watching", count.text.toString())
        MeetingServer.leaveMeeting(webinar.meetingId, "p1")
        idle()
        assertEquals("3 watching", count.text.toString())
    }

    @Test
    fun theLiveTopBarsNetworkIconFollowsTheEnginesReportsOfTheUsersNetwork() {
        val (activity, session) = joinAsAudience()
        idle()
        val network = activity.findViewById<TextView>(R.id.vc_webinar_top_bar_network)
        // The network icon stays hidden until the engine reports anything.
        assertFalse(network.isShown)
        // the RTC engine reports the user's network as weak, then recovered
        VcRtcService.getInstance().rtcEventListener.onNetworkQuality(session.meetingStateProvider.selfUser.userId, WeakNetworkStrategy.WEAK_QUALITY)
        assertTrue(network.isShown)
        assertEquals("Network SINGLE1", network.text.toString())
        // A quality one below WEAK_QUALITY hides the icon again, so WEAK_QUALITY is the lowest
        // value that shows it.
        VcRtcService.getInstance().rtcEventListener.onNetworkQuality(session.meetingStateProvider.selfUser.userId, WeakNetworkStrategy.WEAK_QUALITY - 1)
        assertFalse(network.isShown)
    }
}
