/*
 * Checks how device links are routed behind feature gates. The bind link opens the bind page only
 * when conditional access is on and its uid matches the signed-in user; otherwise it opens the
 * reject page. While the conditional access gate is off, device links open nothing. The device
 * manager link opens the declare page, and that page finishes at once if a different user has
 * signed in by the time it is built.
 */
package applink.devicebind

import android.widget.TextView
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.conditional.access.device.ui.UserScopeDeviceDeclareActivity
import com.ss.android.lark.conditional.access.utils.ConditionalAccessUtils
import com.ss.android.lark.conditional.access.web.ui.RejectBindDeviceWebActivity
import com.ss.android.lark.conditional.access.web.ui.UserScopeBindDeviceWebActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class DeviceBindLinksTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Turns on the named gates by syncing each key with the value "true".
     */
    private fun gates(vararg on: String) = SettingManager.getInstance().onSync(0, on.associateWith { "true" }, 0)

    private fun opened(link: String): String? {
        Router.navigate(app, link)
        // Returns the class of the next started activity, or null when the link started nothing.
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Before
    fun signIn() = PassportImpl.signIn(UserSession("u1", "t1", "s1"))

    @Test
    fun bindLinkOpensTheBindPageOnlyForTheSignedInUser() {
        gates(ConditionalAccessUtils.FG_CONDITIONAL_ACCESS)
        Router.navigate(app, "lark://client/security/bind_device?uid=u1&webdid=w9&bundleid=com.example.web")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UserScopeBindDeviceWebActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(UserScopeBindDeviceWebActivity::class.java, intent).setup()
        // The page shows the web device id followed by the bundle id in parentheses.
        assertTrue(page.get().requireViewById<TextView>(R.id.conditional_access_message).text.contains("w9 (com.example.web)"))
        page.destroy()

        val reject = RejectBindDeviceWebActivity::class.java.name
        // The uid of another user is rejected, even when the link uses the https form.
        assertEquals(reject, opened("https://www.example.com/client/security/bind_device?uid=u2&webdid=w9"))
        // A link with no uid is rejected too.
        assertEquals(reject, opened("lark://client/security/bind_device?webdid=w9"))
    }

    @Test
    fun deviceLinksAreBlockedWhileConditionalAccessIsOff() {
        // The device management gate alone is not enough: both links stay blocked without
        // conditional access.
        gates("lark.security.enable_device_management_feature_support")
        assertNull(opened("lark://client/security/bind_device?uid=u1&webdid=w9"))
        assertNull(opened("lark://client/device_manager/setting"))
    }

    @Test
    fun deviceManagerLinkOpensTheDeclarePageOfItsUserEitherWayOfTheGate() {
        val declare = UserScopeDeviceDeclareActivity::class.java.name
        gates(ConditionalAccessUtils.FG_CONDITIONAL_ACCESS)
        assertEquals(declare, opened("lark://client/device_manager/setting"))
        // Adding the device management gate does not change where the link goes.
        gates(ConditionalAccessUtils.FG_CONDITIONAL_ACCESS, "lark.security.enable_device_management_feature_support")
        Router.navigate(app, "lark://client/device_manager/setting")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(declare, intent.component!!.className)

        // The intent was made while u1 was signed in. Switching to u2 before the page is built
        // makes the page finish itself.
        PassportImpl.signIn(UserSession("u2", "t1", "s2"))
        val page = Robolectric.buildActivity(UserScopeDeviceDeclareActivity::class.java, intent).setup()
        assertTrue(page.get().isFinishing)
        page.destroy()
    }
}
