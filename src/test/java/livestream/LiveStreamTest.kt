/*
 * Opens a meeting screen and drives the live stream through the entries in its "more" menu. It
 * checks that the status view, the live stream presenter's flags and the menu labels all agree. It
 * also checks which users the presenter accepts requests from.
 */
package livestream

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.ParticipantType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vc.content.MeetingScreen
import vc.meeting.moreEntries
import vc.meeting.tapMoreEntry

/**
 * The meeting's live stream as the host starts and stops it from the meeting screen.
 */
@RunWith(RobolectricTestRunner::class)
class LiveStreamTest {
    /**
     * A new meeting screen is created for each test and closed in close() afterwards.
     */
    private val screen = MeetingScreen()

    @After
    fun close() = screen.close()

    @Test
    fun theHostStartsTheLiveWhoseStateShowsUntilStopped() {
        val session = screen.session
        // The live status view is looked up once and then checked as the state changes.
        val status = screen.activity.findViewById<TextView>(R.id.vc_status_live)
        assertTrue(screen.moreEntries().containsKey("Start live"))
        screen.tapMoreEntry("Start live")
        assertEquals(View.VISIBLE, status.visibility)
        // Exactly one LiveStreamPresenter must sit among the root control's modules, and single()
        // fails otherwise.
        val live = session.rootControl.modules.filterIsInstance<LiveStreamPresenter>().single()
        assertTrue(live.isLiveStarted())
        assertEquals(true, live.isLiveEnabled())

        // Once the live has started, the menu offers "Stop live". Tapping it clears the
        // presenter's flag, hides the status view and brings back "Start live".
        screen.tapMoreEntry("Stop live")
        assertFalse(live.isLiveStarted())
        assertEquals(View.GONE, status.visibility)
        assertTrue(screen.moreEntries().containsKey("Start live"))

        // only a participant of the meeting may ask for it
        assertTrue(live.canHandleRequest(session.meetingStateProvider.self!!.user))
        // A user who is not in the meeting is refused, while the meeting's own self user is
        // accepted.
        assertFalse(live.canHandleRequest(ByteviewUser("nobody", "d9", ParticipantType.LARK_USER)))
    }
}
