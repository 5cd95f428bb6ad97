/*
 * Robolectric tests of breakout rooms on one meeting screen: the host opens, visits and closes
 * rooms through the more menu's dialog, and the server opens and closes them for a participant,
 * with the top bar's title following the room the user is in. Dialog items are picked by label, so
 * the tests don't depend on item positions.
 */
package vc.meeting.breakout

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
import org.robolectric.shadows.ShadowAlertDialog
import vc.content.MeetingScreen
import vc.meeting.tapMoreEntry
import vcserver.MeetingServer

/**
 * The breakout rooms as the host manages them and the meeting server pushes them to the meeting screen.
 */
@RunWith(RobolectricTestRunner::class)
class BreakoutRoomsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own screen, and meetingId
     * comes from that screen's session.
     */
    private val screen = MeetingScreen()
    private val meetingId = screen.session.meetingId

    @After
    fun close() = screen.close()

    private fun view(id: Int): TextView = screen.activity.findViewById(id)

    /**
     * Reads every item of the latest alert dialog's adapter as text, in adapter order.
     */
    private fun dialogItems(): List<String> = ShadowAlertDialog.getLatestAlertDialog().listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    private fun pick(item: String) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(dialogItems().indexOf(item))
        // Idles so the picked action reaches the room control and the views before the next check.
        screen.idle()
    }

    @Test
    fun theHostOpensBreakoutRoomsVisitsOneAndClosesThem() {
        // Two more participants join so there are users to spread over the rooms.
        screen.join("u2", "Bob")
        screen.join("u3", "Carol")
        val rooms = screen.session.rootControl.breakoutRoomControl!!
        screen.tapMoreEntry("Breakout rooms")
        pick("Open 2 rooms")
        assertTrue(rooms.isBreakoutRoomOpen())
        assertEquals(2, rooms.getRoomCount())

        screen.tapMoreEntry("Breakout rooms")
        // Once rooms are open the same entry lists each room, then the close entry.
        assertEquals(listOf("Room 1", "Room 2", "Close breakout rooms"), dialogItems())
        pick("Room 2")
        // Visiting a room shows its name as the top bar's title.
        assertEquals("Room 2", view(R.id.vc_top_bar_title).text.toString())

        screen.tapMoreEntry("Breakout rooms")
        pick("Close breakout rooms")
        assertFalse(rooms.isBreakoutRoomOpen())
        assertTrue(rooms.isInMainRoom())
        // Back in the main room the title returns to the meeting topic.
        assertEquals(screen.session.meetingStateProvider.meetingTopic, view(R.id.vc_top_bar_title).text.toString())
    }

    @Test
    fun aParticipantGetsItsRoomsNotice() {
        val rooms = screen.session.rootControl.breakoutRoomControl!!
        // another host of the meeting, on its own device, opens two rooms, this user in the second
        MeetingServer.openBreakoutRooms(meetingId, 2, listOf("u2", screen.session.meetingStateProvider.selfUser!!.userId))
        screen.idle()
        assertEquals("Room 2", view(R.id.vc_top_bar_title).text.toString())
        assertTrue(rooms.isInBreakoutRoom())

        // Closing at the server brings the user back to the main room without any tap.
        MeetingServer.closeBreakoutRooms(meetingId)
        screen.idle()
        assertTrue(rooms.isInMainRoom())
        assertEquals(screen.session.meetingStateProvider.meetingTopic, view(R.id.vc_top_bar_title).text.toString())
    }
}
