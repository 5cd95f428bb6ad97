/*
 * Robolectric tests that set up meetings on the in-process MeetingServer, open a MeetingScreen on
 * them, and check what the join preview, lobby, participants list and gallery then show. Each test
 * stores its screen in the screen field, and the @After hook closes it. Server calls change state
 * away from the views, so a test idles the screen before it reads what the views show. The
 * participantsList and tiles helpers are the two places the tests read members back from the UI.
 */
package vc.meeting

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.ParticipantType
import meetingstate.MeetingStateStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import vc.content.MeetingScreen
import vc.content.textsIn
import vcserver.MeetingServer

/**
 * Joining a meeting by its number through the join preview, the lobby, and the others in a
 * meeting as the meeting server tells of them.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingJoinTest {
    private var screen: MeetingScreen? = null

    @After
    fun close() {
        // Closing in @After rather than at each test's end means the close still runs when an
        // assertion throws midway.
        screen?.close()
    }

    /** The participants list as the bottom bar opens it. */
    private fun participantsList(screen: MeetingScreen): Dialog {
        // The bottom bar opens the list as a dialog, so the test reaches it through the latest
        // dialog that Robolectric recorded, not through the activity.
        screen.activity.findViewById<View>(R.id.vc_bottom_bar_participants).performClick()
        // The idle runs the work queued on the main looper before the latest dialog is read.
        screen.idle()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * The gallery grid's texts are the participant names that the tests look for with `in`.
     */
    private fun tiles(screen: MeetingScreen) = textsIn(screen.activity.findViewById<GridLayout>(R.id.vc_gallery_layout))

    @Test
    fun aScreenSharedBeforeTheUserJoinsShows() {
        val meeting = MeetingServer.createMeeting("Review", "jt-sharer", "Sara")
        // The share is set on the server before the screen exists, so the banner can only come
        // from the state the screen receives when it joins.
        MeetingServer.shareScreen(meeting.meetingId, ByteviewUser("jt-sharer", "d_jt-sharer", ParticipantType.LARK_USER))
        val screen = MeetingScreen(meeting.meetingNumber).also { screen = it }
        assertEquals(listOf("Sara is sharing the screen"), textsIn(screen.activity.findViewById(R.id.vc_content_container)))
    }

    @Test
    fun aKnownNumberJoinsAsParticipantAnUnknownOneFailsAndTheLobbyWaitsForTheHost() {
        val open = MeetingServer.createMeeting("Town hall", "jt-host", "Hana")
        val guarded = MeetingServer.createMeeting("Board", "jt-host2", "Hugo")
        MeetingServer.setLobby(guarded.meetingId, true)
        val screen = MeetingScreen(open.meetingNumber).also { screen = it }
        // Joining an existing meeting by its number does not make the user the host; the meeting's
        // creator, Hana, keeps that role.
        assertFalse(screen.session.meetingStore.meetingInfo.self.is_host())
        assertTrue("Hana · Host" in textsIn(participantsList(screen).findViewById(android.R.id.content)))
        assertEquals("Town hall", screen.activity.findViewById<TextView>(R.id.vc_meeting_topic).text.toString())
        screen.session.leave()
        screen.idle()
        // Only the creator is left on the server, which shows that leaving took the user out of
        // the member list.
        assertEquals(listOf("Hana"), MeetingServer.membersOf(open.meetingId).map { it.name })

        // back on the list: an unknown number fails with its message
        screen.click(R.id.vc_meeting_join)
        val preview = ShadowDialog.getLatestDialog()
        preview.findViewById<EditText>(R.id.vc_join_preview_number).setText("000000000")
        preview.findViewById<View>(R.id.vc_preview_join).performClick()
        // The number matches no meeting, so the preview stays open with the error and no session
        // is stored.
        assertEquals("No meeting with ID 000000000", preview.findViewById<TextView>(R.id.vc_join_preview_error).text.toString())
        assertNull(MeetingStateStore.currentState)

        // a meeting with its lobby on: waiting until its host lets the user in
        preview.findViewById<EditText>(R.id.vc_join_preview_number).setText(guarded.meetingNumber)
        preview.findViewById<View>(R.id.vc_preview_join).performClick()
        screen.idle()
        // A session exists although the user is still in the lobby, and its own user id is what
        // the server's admit call takes.
        val session = MeetingStateStore.currentState!!
        val lobby = screen.activity.findViewById<TextView>(R.id.vc_meeting_lobby)
        assertTrue(lobby.isShown)
        assertEquals("Waiting for the host to let you in…", lobby.text.toString())
        // While the user waits in the lobby, the host's tile is not shown.
        assertFalse("Hugo" in tiles(screen))
        MeetingServer.admit(guarded.meetingId, session.meetingStore.meetingInfo.self.user.userId)
        // The admit happens on the server, so the idle is what lets the update reach the lobby
        // banner and the gallery.
        screen.idle()
        assertFalse(lobby.isShown)
        assertTrue("Hugo" in tiles(screen))
    }

    @Test
    fun theHostAdmitsOneFromTheLobbyAndRemovesAnother() {
        // With no number given, the screen starts a new meeting with the user as host, and the
        // host is the one who sees the lobby controls.
        val screen = MeetingScreen().also { screen = it }
        val meeting = screen.session.meetingId
        MeetingServer.setLobby(meeting, true)
        // The lobby is already on, so both joiners go to the lobby instead of the member list.
        MeetingServer.joinMeeting(screen.session.videoChat.meetingNumber, "g1", "Gus")
        MeetingServer.joinMeeting(screen.session.videoChat.meetingNumber, "g2", "Gia")
        screen.idle()
        // The lobby keeps join order, g1 then g2.
        assertEquals(listOf("g1", "g2"), MeetingServer.lobbyOf(meeting).map { it.userId })
        val list = participantsList(screen)
        assertTrue("Waiting in the lobby (2)" in textsIn(list.findViewById(android.R.id.content)))
        // findViewById returns the first match, so admit acts on Gus, who joined first. The remove
        // click then hits the first lobby row left, which is Gia's.
        list.findViewById<View>(R.id.vc_lobby_admit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.vc_lobby_remove).performClick()
        screen.idle()
        assertTrue(MeetingServer.lobbyOf(meeting).isEmpty())
        // drop(1) skips the first member, the host who started the meeting, which leaves only
        // those admitted.
        assertEquals(listOf("Gus"), MeetingServer.membersOf(meeting).map { it.name }.drop(1))
        assertTrue("Gus" in tiles(screen))
        // The list dialog is read again after the idle, and Gia, who was removed, is not in it.
        assertFalse("Gia" in textsIn(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)))
    }

    @Test
    fun anotherParticipantInTheServerShowsInTheListAndTheGalleryUntilTheyLeave() {
        val screen = MeetingScreen().also { screen = it }
        screen.join("p1", "Pia")
        assertTrue("Pia" in tiles(screen))
        assertTrue("Pia" in textsIn(participantsList(screen).findViewById(android.R.id.content)))
        // The first list is dismissed so that the next participantsList call opens, and reads, a
        // dialog built after the leave.
        ShadowDialog.getLatestDialog().dismiss()
        // Pia leaves through the server rather than the UI, so the idle before the checks is
        // needed to bring the removal to the screen.
        MeetingServer.leaveMeeting(screen.session.meetingId, "p1")
        screen.idle()
        assertFalse("Pia" in tiles(screen))
        assertFalse("Pia" in textsIn(participantsList(screen).findViewById(android.R.id.content)))
    }
}
