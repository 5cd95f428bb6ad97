/*
 * Robolectric test of the mask the meeting screen shows when the network is lost. network fakes a
 * change by setting the connection services' live data directly and then runs the main looper, so
 * observers have reacted before the next assertion. The test loses the network, gets it back,
 * loses it and leaves, then loses it once more with no meeting left. close resets the network to
 * Wi-Fi before closing the screen, so the faked state does not carry into the next test.
 */
package vc.meeting.noNetwork

import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.bytedance.ee.bear.contract.ConnectionService
import com.bytedance.ee.bear.contract.ConnectionServices
import com.ss.android.lark.http.netstate.NetworkUtils
import com.ss.android.lark.saxmsa667.R
import meetingstate.MeetingStateStore
import org.junit.After
import vc.content.MeetingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The meeting screen's no-network mask and its leave button.
 */
@RunWith(RobolectricTestRunner::class)
class NoNetworkLeaveTest {
    private var screen: MeetingScreen? = null

    /**
     * The cast to MutableLiveData is what lets the test set the state; the suppression covers that
     * unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun network(type: NetworkUtils.NetworkType) {
        (ConnectionServices.getNetworkStateLiveData() as MutableLiveData<ConnectionService.NetworkState>).value = ConnectionService.NetworkState(type)
        // Without idling, observers posted to the main looper would not have run yet.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun close() {
        // Reset while the screen is still open, before close.
        network(NetworkUtils.NetworkType.WIFI)
        screen?.close()
    }

    @Test
    fun withoutANetworkTheMeetingOffersToLeave() {
        val activity = MeetingScreen().also { screen = it }.activity
        // The mask is not in the view tree until the network is first lost, so findViewById
        // returns null.
        assertNull(activity.findViewById(R.id.loadingMask))

        network(NetworkUtils.NetworkType.NONE)
        val mask = activity.findViewById<View>(R.id.loadingMask)
        assertEquals(View.VISIBLE, mask.visibility)
        // portrait: the portrait leave button, and no keep-phone row
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_no_network_leave).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_no_network_leave_landscape).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_no_network_keep_phone).visibility)
        // Mobile data counts as connected: the mask hides.
        network(NetworkUtils.NetworkType.MOBILE)
        assertEquals(View.GONE, mask.visibility)

        network(NetworkUtils.NetworkType.NONE)
        // Leaving ends the meeting: the state store has no current state and the mask is hidden.
        activity.findViewById<View>(R.id.view_no_network_leave).performClick()
        assertNull(MeetingStateStore.currentState)
        assertEquals(View.GONE, mask.visibility)
        // no meeting left to lose
        network(NetworkUtils.NetworkType.NONE)
        // A further loss with no current meeting leaves the mask hidden.
        assertEquals(View.GONE, mask.visibility)
    }
}
