/*
 * Checks what the meeting's content area shows as shared content changes: the active speaker, a
 * screen share, a whiteboard and a followed document. Other participants' changes are made at
 * MeetingServer through atServer. The user's own changes come from the share panel and the stop
 * controls. Each change is checked in the area's texts, collected depth-first by textsIn, and also
 * at the server and in what another participant's device is pushed.
 */
package vc.content

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.follow.FollowInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import vc.rtc.service.VcRtcService
import vcserver.MeetingServer

@RunWith(RobolectricTestRunner::class)
class SharedContentTest {
    private val screen = MeetingScreen()

    @After
    fun close() = screen.close()

    /**
     * The content area is looked up again on each use, so its current children are read.
     */
    private val content get() = screen.activity.findViewById<ViewGroup>(R.id.vc_content_container)
    private fun texts() = textsIn(content)

    private val meetingId get() = screen.session.meetingId
    private val self get() = screen.session.meetingStore.meetingInfo.self.user

    /** Another participant shares or stops at the server, which tells the meeting. */
    private fun atServer(share: MeetingServer.() -> Unit) {
        // Runs the block with MeetingServer as its receiver, then drains the main looper so the
        // server's pushes reach the views before the test asserts.
        MeetingServer.share()
        screen.idle()
    }

    @Test
    fun theSpeakerShowsLargeUntilAScreenIsSharedAndAfter() {
        val ann = screen.join("u1", "Ann").user
        // Volume 90 makes Ann the speaker, shown large as the only text.
        VcRtcService.getInstance().rtcEventListener.onAudioVolumeIndication(arrayOf("u1"), intArrayOf(90))
        screen.idle()
        assertEquals(listOf("Ann"), texts())

        atServer { shareScreen(meetingId, ann) }
        assertEquals(listOf("Ann is sharing the screen"), texts())

        // Sharing null stops the screen share, and the speaker comes back.
        atServer { shareScreen(meetingId, null) }
        assertEquals(listOf("Ann"), texts())
    }

    @Test
    fun aSharersScreenGoesWhenTheyLeaveTheMeeting() {
        val ann = screen.join("u1", "Ann").user
        atServer { shareScreen(meetingId, ann) }
        // The server drops a sharer's screen when they leave; with no speaker left the area shows
        // the placeholder.
        atServer { leaveMeeting(meetingId, "u1") }
        assertEquals(null, MeetingServer.sharedContent(meetingId).screenSharedData)
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    @Test
    fun theSelfsShareReachesTheServerUntilTheSelfStopsIt() {
        // The user's own share records self as the sharing participant at the server.
        screen.sharePanel().findViewById<View>(R.id.vc_share_panel_screen).performClick()
        screen.idle()
        assertEquals(self, MeetingServer.sharedContent(meetingId).screenSharedData.participant)
        assertTrue("You are sharing your screen" in texts())
        // Stopping clears the share both at the server and in the local inMeetingInfo.
        screen.activity.findViewById<View>(R.id.vc_host_share_stop).performClick()
        screen.idle()
        assertEquals(null, MeetingServer.sharedContent(meetingId).screenSharedData)
        assertEquals(null, screen.session.meetingStore.inMeetingInfo.screenSharedData)
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    @Test
    fun anotherParticipantsWhiteboardIsViewedUntilTheUserDrawsOnItAndGoesWhenItStops() {
        val ann = screen.join("u1", "Ann").user
        atServer { startWhiteboard(meetingId, ann) }
        assertEquals(listOf("Draw"), texts())
        (content.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals(listOf("Done"), texts())
        atServer { stopWhiteboard(meetingId) }
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    @Test
    fun anotherParticipantsDocumentIsFollowedUntilTheirShareEnds() {
        val ann = screen.join("u1", "Ann").user
        // Ann is identified by both her user id and device id; the first assertTrue argument is
        // only the failure message.
        atServer { follow(meetingId, FollowInfo().apply { userId = ann.userId; deviceId = ann.deviceId; url = "https://docs.example.com/doc/2"; shareId = "s2" }) }
        assertTrue(texts().toString(), "https://docs.example.com/doc/2" in texts())
        atServer { follow(meetingId, null) }
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    /** What the server pushes to another participant's device as the meeting's in-meeting info, the latest. */
    private fun anothersInfo(): () -> VideoChatInMeetingInfo? {
        // Keeps only VideoChatInMeetingInfo pushes to u1's device, each overwriting the last. The
        // listener is added when this is called, so it must be called before the change it should
        // see.
        var pushed: VideoChatInMeetingInfo? = null
        MeetingServer.addPushListener(meetingId, "u1") { if (it is VideoChatInMeetingInfo) pushed = it }
        return { pushed }
    }

    /** The user taps the bar's share, which offers Stop sharing while the user shares. */
    private fun stopSharingFromTheBar() {
        // The bar's share control reads "Stop sharing" while the user shares and "Share" again
        // afterwards.
        val share = screen.activity.findViewById<TextView>(R.id.vc_bottom_bar_share)
        assertEquals("Stop sharing", share.text.toString())
        share.performClick()
        screen.idle()
        assertEquals("Share", share.text.toString())
    }

    @Test
    fun aWhiteboardTheSelfOpensFromTheSharePanelShowsForEveryoneUntilTheSelfStopsIt() {
        screen.join("u1", "Ann")
        // Listening starts before the share, so the push that starts it is caught.
        val anothers = anothersInfo()
        screen.sharePanel().findViewById<View>(R.id.vc_share_panel_whiteboard).performClick()
        screen.idle()
        assertEquals(listOf("Draw"), texts())
        assertEquals(self, MeetingServer.sharedContent(meetingId).whiteboardInfo.sharer)
        // u1's device received an in-meeting info push naming self as the whiteboard's sharer.
        assertEquals(self, anothers()!!.whiteboardInfo.sharer)
        stopSharingFromTheBar()
        assertEquals(null, MeetingServer.sharedContent(meetingId).whiteboardInfo)
        assertEquals(null, anothers()!!.whiteboardInfo)
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    @Test
    fun aDocumentTheSelfSharesFromTheSharePanelShowsForEveryoneToFollowUntilTheSelfStopsIt() {
        screen.join("u1", "Ann")
        val anothers = anothersInfo()
        val panel = screen.sharePanel()
        // The link must be entered before tapping the document option, which shares it.
        panel.findViewById<EditText>(R.id.vc_share_panel_document_link).setText("https://docs.example.com/doc/1")
        panel.findViewById<View>(R.id.vc_share_panel_document).performClick()
        screen.idle()
        assertTrue(texts().toString(), "https://docs.example.com/doc/1" in texts())
        assertEquals("https://docs.example.com/doc/1", MeetingServer.sharedContent(meetingId).followInfo.url)
        assertEquals("https://docs.example.com/doc/1", anothers()!!.followInfo.url)
        stopSharingFromTheBar()
        assertEquals(null, MeetingServer.sharedContent(meetingId).followInfo)
        assertEquals(null, anothers()!!.followInfo)
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    @Test
    fun switchingTheViewShowsEveryoneInTheGridInsteadOfTheSpeaker() {
        screen.join("u1", "Ann")
        // A long click, not a tap, on the gallery menu opens the view switch. Its first item shows
        // the grid: self's id, Ann and the page indicator "1/1".
        screen.activity.findViewById<View>(R.id.vc_gallery_menu).performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        screen.idle()
        assertEquals(listOf(screen.session.meetingStore.meetingInfo.self.user.userId, "Ann", "1/1"), texts())
    }
}
