package livestream

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.ParticipantType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vc.content.MeetingScreen

/**
 * The meeting's live stream as the meeting screen's modules follow it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveStreamTest {
    private var screen: MeetingScreen? = null

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun theServersLiveStatusReachesTheLiveModule() {
        val session = MeetingScreen().also { screen = it }.session
        val live = session.rootControl.modules.filterIsInstance<LiveStreamPresenter>().single()
        assertEquals(false, live.isLiveEnabled())
        assertTrue(live.isLiveSupported())
        assertFalse(live.isLiveStarted())

        fun push(living: Boolean) = session.meetingEventListeners.forEach { it.onLiveMeeting(InMeetingData.LiveMeetingData().apply { isLiving = living }) }
        push(true)
        assertEquals(true, live.isLiveEnabled())
        assertTrue(live.isLiveStarted())
        assertTrue(live.getLiveStatusInfo()!!.isLiving)
        push(false)
        assertEquals(false, live.isLiveEnabled())
        // the host started it here
        live.setHostLiving(true)
        assertTrue(live.isLiveStarted())

        // the stream starts with the meeting once the host's settings say so
        assertFalse(live.isAutoStart())
        live.getLiveSettings().isAutoStart = true
        assertTrue(live.isAutoStart())
        // only a participant of the meeting may ask for it
        assertTrue(live.canHandleRequest(session.meetingStateProvider.self!!.user))
        assertFalse(live.canHandleRequest(ByteviewUser("nobody", "d9", ParticipantType.LARK_USER)))
    }
}
