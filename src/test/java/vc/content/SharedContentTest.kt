package vc.content

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import follow.content.IFollowContentModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import vc.rtc.service.VcRtcService

@RunWith(RobolectricTestRunner::class)
class SharedContentTest {
    private val screen = MeetingScreen()

    @After
    fun close() = screen.close()

    private val content get() = screen.activity.findViewById<ViewGroup>(R.id.vc_content_container)
    private fun texts() = textsIn(content)

    /** The server tells what the meeting shares. */
    private fun share(screenOf: ByteviewUser? = null, whiteboard: Boolean = false) {
        screen.session.meetingStore.updateInMeetingInfo(VideoChatInMeetingInfo().apply {
            screenSharedData = screenOf?.let { InMeetingData.ScreenSharedData().apply { participant = it } }
            whiteboardInfo = if (whiteboard) WhiteboardInfo().apply { whiteboardId = 1 } else null
        })
        screen.idle()
    }

    @Test
    fun theSpeakerShowsLargeUntilAScreenIsSharedAndAfter() {
        val ann = screen.join("u1", "Ann").user
        VcRtcService.getInstance().rtcEventListener.onAudioVolumeIndication(arrayOf("u1"), intArrayOf(90))
        screen.idle()
        assertEquals(listOf("Ann"), texts())

        share(screenOf = ann)
        assertEquals(listOf("Ann is sharing the screen"), texts())

        share()
        assertEquals(listOf("Ann"), texts())
    }

    @Test
    fun theSelfsShareShowsUntilTheSelfStopsIt() {
        share(screenOf = screen.session.meetingStore.meetingInfo.self.user)
        assertTrue("You are sharing your screen" in texts())
        screen.activity.findViewById<View>(R.id.vc_host_share_stop).performClick()
        screen.idle()
        assertEquals(null, screen.session.meetingStore.inMeetingInfo.screenSharedData)
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    @Test
    fun aSharedWhiteboardIsViewedUntilTheUserDrawsOnIt() {
        share(whiteboard = true)
        assertEquals(listOf("Draw"), texts())
        (content.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals(listOf("Done"), texts())
    }

    @Test
    fun aWhiteboardTheSelfOpensFromTheSharePanelShowsForEveryone() {
        screen.sharePanel().findViewById<View>(R.id.vc_share_panel_whiteboard).performClick()
        screen.idle()
        assertEquals(listOf("Draw"), texts())
        assertEquals(screen.session.meetingStore.meetingInfo.self.user, screen.session.meetingStore.inMeetingInfo.whiteboardInfo.sharer)
    }

    @Test
    fun aDocumentTheSelfSharesFromTheSharePanelShowsForEveryoneToFollow() {
        val panel = screen.sharePanel()
        panel.findViewById<EditText>(R.id.vc_share_panel_document_link).setText("https://docs.example.com/doc/1")
        panel.findViewById<View>(R.id.vc_share_panel_document).performClick()
        screen.idle()
        assertTrue(texts().toString(), "https://docs.example.com/doc/1" in texts())
        screen.session.modelContainer!!.resolveModel<IFollowContentModel>(IFollowContentModel.key)!!.onFollowStopped()
        screen.idle()
        assertEquals(listOf("Nobody is speaking"), texts())
    }

    @Test
    fun switchingTheViewShowsEveryoneInTheGridInsteadOfTheSpeaker() {
        screen.join("u1", "Ann")
        screen.activity.findViewById<View>(R.id.vc_gallery_menu).performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        screen.idle()
        assertEquals(listOf(screen.session.meetingStore.meetingInfo.self.user.userId, "Ann", "1/1"), texts())
    }
}
