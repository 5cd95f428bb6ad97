/*
 * Checks three separate pieces of behaviour. The first is the invitation service: a local read
 * fails before any server fetch, and afterwards the server and the local store both return the
 * same token and URL. The second is the equality checks on the two placeholder items in the
 * moments detail list. The third is the camera launch monitor, which marks only its first open
 * sequence as first in the statistics log. The invitation test and the camera test both need the
 * main looper or the shadow log, so they run under Robolectric.
 */
package invitation

import android.os.Looper
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.cameraexport.CameraLaunchMonitor
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import invitemodel.InvitationInfo
import moments.detail.MomentsDetailNoReplyItem
import moments.detail.MomentsDetailRootLoadingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InvitationAndMomentsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Gathers the callback's results into a list and idles the main looper every 5 ms until a
     * result arrives or 5 seconds pass. The call to single() then fails if no result came or if
     * the callback fired more than once.
     */
    private fun request(local: Boolean): InvitationInfo? {
        val got = mutableListOf<InvitationInfo?>()
        if (local) InvitationService.requestInvitationInfoFromLocal(app) { got.add(it) } else InvitationService.requestInvitationInfo(app) { got.add(it) }
        val end = System.currentTimeMillis() + 5000
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return got.single()
    }

    @Test
    fun theInvitationTokenComesFromTheServerOnceAndThenFromTheCore() {
        // The nanoTime suffix gives each run a fresh user, so no token stored by an earlier run
        // can answer the first local read.
        val user = "inv" + System.nanoTime()
        PassportImpl.signIn(UserSession(user, "t", "s-$user"))
        // Before any server request, the local read still calls back, but with a failure that
        // carries an error.
        val none = request(local = true)!!
        assertFalse(none.isSuccess)
        assertNotNull(none.error)

        val first = request(local = false)!!
        assertTrue(first.isSuccess)
        // The server's answer is the token the core client holds for this user in its
        // contact_tokens map.
        assertEquals(UserRustClient.contact_tokens[user]!!.token, first.token)
        // A second server request returns the same token, and the local read then returns the
        // inviteUrl of the first answer.
        assertEquals(first.token, request(local = false)!!.token)
        assertEquals(first.inviteUrl, request(local = true)!!.inviteUrl)
    }

    @Test
    fun detailPlaceholderItemsAreOneItemEachWithNoContentToDiffer() {
        val noReply = MomentsDetailNoReplyItem()
        val loading = MomentsDetailRootLoadingItem()
        assertTrue(noReply.isItemSame(MomentsDetailNoReplyItem()))
        assertTrue(noReply.isContentSame(MomentsDetailNoReplyItem()))
        assertFalse(noReply.isItemSame(loading))
        assertFalse(loading.isItemSame(null))
        // Both placeholder items match an item of their own class, but they report different view
        // types, so the list keeps them apart.
        assertTrue(noReply.getItemType() != loading.getItemType())
    }

    @Test
    fun cameraLaunchIsReportedWithItsFirstOpenOnlyOnce() {
        // Clearing the log first means only the events from the two rounds below get counted.
        ShadowLog.clear()
        repeat(2) {
            CameraLaunchMonitor.onOpenPageStart(0.5)
            Thread.sleep(3)
            CameraLaunchMonitor.onOpenCameraStart()
            Thread.sleep(3)
            CameraLaunchMonitor.onOpenCameraEnd("photo")
        }
        val events = ShadowLog.getLogsForTag("Statistics").map { it.msg }.filter { it.startsWith("camera_start_dev") }
        // Of the two camera_start_dev events, only the first has is_first_open set to 1, and it
        // also carries the type passed to onOpenCameraEnd.
        assertEquals(listOf(true, false), events.map { it.contains("\"is_first_open\":1") })
        assertTrue(events[0].contains("\"type\":\"photo\""))
    }
}
