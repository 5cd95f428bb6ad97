/*
 * Checks PermissionHelper for the camera permission. With no earlier denial, the system request
 * goes out at once. Once the package manager reports that a rationale should be shown, a rationale
 * dialog appears instead. Activities host the compat dialog in their support fragment manager,
 * fragments host it in their child manager, and a plain Activity gets the framework
 * RationaleDialogFragment.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import com.ss.android.lark.main.app.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pub.devrel.easypermissions.RationaleDialogFragment
import pub.devrel.easypermissions.RationaleDialogFragmentCompat

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    private val camera = Manifest.permission.CAMERA

    /**
     * Idles the main looper after each request, so fragment transactions and posted work finish
     * before the assertions run.
     */
    private fun <T> PermissionHelper<T>.request(code: Int) {
        requestWithRationale("The camera scans codes", "OK", "Not now", 0, code, camera)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Makes shouldShowRequestPermissionRationale true for the camera, which is what Android
     * reports after the user has denied the permission once.
     */
    private fun deniedBefore() = shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(camera, true)

    @Test
    fun activityRequestsAtOnceThenShowsOneRationaleAfterADenial() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val helper = PermissionHelper.forActivity(activity)
        helper.request(7)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        assertArrayEquals(arrayOf(camera), request.requestedPermissions)
        // While the camera is not granted and no rationale flag is set, it counts as permanently
        // denied.
        assertTrue(helper.isAnyPermanentlyDenied(listOf(camera)))

        deniedBefore()
        helper.request(8)
        // A second request must not add a second dialog or send a new system request; the last
        // request code stays 7.
        helper.request(8)
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is RationaleDialogFragmentCompat })
        assertEquals(7, shadowOf(activity).lastRequestedPermission.requestCode)
        // With the rationale flag set, the same ungranted permission no longer counts as
        // permanently denied.
        assertFalse(helper.isAnyPermanentlyDenied(listOf(camera)))
        controller.destroy()
    }

    @Test
    fun fragmentShowsItsRationaleInItsOwnManagerAndAPlainActivityInTheFrameworkOne() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = Fragment()
        // commitNow attaches the fragment to its host before forFragment asks for anything.
        controller.get().supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        PermissionHelper.forFragment(fragment).request(9)
        // The fragment's system request is recorded on the hosting activity's shadow.
        assertArrayEquals(arrayOf(camera), shadowOf(controller.get()).lastRequestedPermission.requestedPermissions)

        deniedBefore()
        PermissionHelper.forFragment(fragment).request(9)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("RationaleDialogFragmentCompat") is RationaleDialogFragmentCompat)
        controller.destroy()

        val plain = Robolectric.buildActivity(Activity::class.java).setup()
        // The rationale flag set by deniedBefore earlier in this test is still in force. The plain
        // activity therefore goes straight to the framework rationale dialog.
        PermissionHelper.forActivity(plain.get()).request(10)
        @Suppress("DEPRECATION")
        assertTrue(plain.get().fragmentManager.findFragmentByTag("RationaleDialogFragment") is RationaleDialogFragment)
        plain.destroy()
    }
}
