/*
 * Drives the participant gallery of a live MeetingScreen. Participants join through MeetingServer,
 * tiles are the TextViews in the gallery's GridLayout, RTC volume callbacks decide the active
 * speaker, and a popup menu toggles hiding participants without video. Each test gets a fresh
 * screen, and @After closes it, which ends the meeting.
 */
package vc.content

import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import vc.gallery.GalleryView
import vc.rtc.service.VcRtcService
import vc.webinar.WebinarModel

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    /**
     * Built when the test instance is constructed, so the meeting has already started when each
     * test runs.
     */
    private val screen = MeetingScreen()

    @After
    fun close() = screen.close()

    private val grid get() = screen.activity.findViewById<GridLayout>(R.id.vc_gallery_layout)
    /**
     * Assumes every grid child is a TextView holding a participant's label.
     */
    private fun tiles() = (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() }
    private fun text(id: Int) = screen.activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theMeetingsParticipantsShowInPagesThatTheUserTurns() {
        // The self tile shows the user id. A page holds 4 tiles, so self plus Ann, Bob and Cid
        // fill page 1 and Dee goes to page 2.
        val self = screen.session.meetingStore.meetingInfo.self.user.userId
        listOf("Ann", "Bob", "Cid", "Dee").forEachIndexed { i, name -> screen.join("u$i", name) }
        assertEquals(listOf(self, "Ann", "Bob", "Cid"), tiles())
        assertEquals("1/2", text(R.id.vc_gallery_page))

        // Tapping the page indicator turns to the next page.
        screen.activity.findViewById<View>(R.id.vc_gallery_page).performClick()
        assertEquals(listOf("Dee"), tiles())
        assertEquals("2/2", text(R.id.vc_gallery_page))

        // Removing the last participant leaves 4, which fit on one page.
        screen.session.meetingStore.meetingInfo.removeParticipant(screen.session.meetingStore.meetingInfo.participants.last().user)
        screen.idle()
        assertEquals("1/1", text(R.id.vc_gallery_page))
    }

    @Test
    fun theMenuHidesAndShowsTheParticipantsWithoutVideo() {
        // Ann joins with her camera off, so hiding non-video participants removes her while Bob
        // stays.
        screen.join("u1", "Ann", cameraOn = false)
        screen.join("u2", "Bob")
        screen.activity.findViewById<View>(R.id.vc_gallery_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("Hide non-video participants", menu.menu.getItem(0).title.toString())
        // Invokes the popup's listener directly with its first item, as a tap on it would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        assertFalse("Ann" in tiles())
        assertTrue("Bob" in tiles())

        // one without video who speaks is shown while speaking
        VcRtcService.getInstance().rtcEventListener.onAudioVolumeIndication(arrayOf("u1"), intArrayOf(120))
        // Cid, also without video but not speaking, stays hidden.
        screen.session.meetingStore.meetingInfo.addParticipant(screen.join("u3", "Cid", cameraOn = false))
        assertTrue("Ann" in tiles())
        assertFalse("Cid" in tiles())

        // The first item's title flips to offer showing them again.
        screen.activity.findViewById<View>(R.id.vc_gallery_menu).performClick()
        val again = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("Show non-video participants", again.menu.getItem(0).title.toString())
        shadowOf(again).onMenuItemClickListener.onMenuItemClick(again.menu.getItem(0))
        assertTrue("Cid" in tiles())
    }

    @Test
    fun theActiveSpeakersNameShowsAboveTheGallery() {
        screen.join("u1", "Ann")
        // With Ann at 90 and self at 10, Ann's name is the one shown.
        VcRtcService.getInstance().rtcEventListener.onAudioVolumeIndication(arrayOf("u1", "self"), intArrayOf(90, 10))
        assertEquals("Ann", text(R.id.vc_gallery_speaker_name))
        // below the speaking volume nobody speaks, and the name goes
        VcRtcService.getInstance().rtcEventListener.onAudioVolumeIndication(arrayOf("u1"), intArrayOf(5))
        assertFalse(screen.activity.findViewById<View>(R.id.vc_gallery_speaker_name).isShown)
    }

    @Test
    fun theMeetingsGalleryAndWebinarModelsReachTheGalleryAndThePermissions() {
        // Models are resolved by symbol from the session's model container; setAlpha on the
        // gallery model reaches the gallery container view.
        val container = screen.session.modelContainer!!
        container.resolveModel<GalleryView>(GalleryView.galleryModel)!!.setAlpha(0.5f)
        assertEquals(0.5f, screen.activity.findViewById<View>(R.id.vc_gallery_container).alpha)

        val webinar = container.resolveModel<WebinarModel>(WebinarModel.webinarModel)!!
        assertFalse(webinar.isAvailable)
        // isAvailable follows videoChatSettings.isWebinar at once, with no other call in between.
        screen.session.videoChat.videoChatSettings.isWebinar = true
        assertTrue(webinar.isAvailable)
        assertTrue(webinar.isActive)
    }
}
