/*
 * Robolectric tests of sharing the screen to a meeting room by share code. openShareBox clicks the
 * share panel's room entry, reads the intent that click started and builds
 * LocalSharePrepareActivity from it by hand, since Robolectric records a start without running it.
 * enterCode fills the most recent dialog, the share box's, and clicks share. The fake
 * MeetingServer is first given rooms keyed by share code; the tests check whether the server
 * reports the screen as shared to a room and which of the dialog's views are shown.
 */
package vc.meeting.sharebox

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.sharebox.LocalSharePrepareActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import vc.content.MeetingScreen
import vcserver.MeetingServer

/**
 * The share box page, opened from the meeting's share panel: a share code that the meeting server
 * knows shares the screen to its room.
 */
@RunWith(RobolectricTestRunner::class)
class ShareBoxTest {
    /**
     * Set when openShareBox opens the screen, so close can shut it.
     */
    private var screen: MeetingScreen? = null

    @After
    fun close() {
        screen?.close()
    }

    /** The user taps the bar's share, then the meeting room in the share panel: the share box's page opens. */
    private fun openShareBox(): LocalSharePrepareActivity {
        val screen = MeetingScreen().also { screen = it }
        screen.sharePanel().findViewById<View>(R.id.vc_share_panel_room).performClick()
        // The shadow of the meeting activity returns the intent the room click started.
        val intent = shadowOf(screen.activity).nextStartedActivity
        assertEquals(LocalSharePrepareActivity::class.java.name, intent.component!!.className)
        // setup runs create, start and resume, so the page is live before enterCode looks for its
        // dialog.
        return Robolectric.buildActivity(LocalSharePrepareActivity::class.java, intent).setup().get()
    }

    private fun enterCode(code: String): android.app.Dialog {
        // Takes the latest dialog, so it has to run after the page has shown its code dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.share_box_code).setText(code)
        dialog.findViewById<View>(R.id.share_box_share).performClick()
        // Sharing finishes through main-looper work; idle runs it before the caller checks the
        // server.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun aKnownShareCodeSharesTheScreenToItsRoomUntilStoppedAndClosingFinishesThePage() {
        // Code "482913" maps to room-a.
        MeetingServer.addShareRoom(MeetingServer.ShareRoom("482913", "room-a", "Room A"))
        val activity = openShareBox()

        val dialog = enterCode("482913")
        assertTrue(MeetingServer.isSharedTo("room-a"))
        // While sharing, the dialog shows its sharing view; stopping brings the code field back.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.share_box_sharing).visibility)

        dialog.findViewById<View>(R.id.share_box_stop).performClick()
        assertFalse(MeetingServer.isSharedTo("room-a"))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.share_box_code).visibility)

        // Back on the dialog finishes the whole page, not just the dialog.
        dialog.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownShareCodeShowsTheErrorAndSharesNothing() {
        // A room exists, but under a different code than the one entered.
        MeetingServer.addShareRoom(MeetingServer.ShareRoom("771204", "room-b", "Room B"))
        openShareBox()

        val dialog = enterCode("000000")
        val error = ShadowAlertDialog.getLatestAlertDialog()
        // The error comes as a separate alert dialog, not inside the share box dialog.
        assertEquals("No meeting room has this share code", shadowOf(error).message.toString())
        assertFalse(MeetingServer.isSharedTo("room-b"))
        // The sharing view never appears for a refused code.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.share_box_sharing).visibility)
    }
}
