package livestream

import android.content.Intent
import android.os.Looper
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.ParticipantType
import meetingstate.MeetingStateStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The meeting's live stream as the meeting screen's modules follow it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveStreamTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        MeetingStateStore.currentState?.leave()
        TabDataManager.getTabManager().clearCache()
    }

    @Test
    fun theServersLiveStatusReachesTheLiveModule() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        VcDependency.getDependency().launchVcTab(controller!!.get())
        shadowOf(Looper.getMainLooper()).idle()
        val session = MeetingStateStore.currentState!!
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
