package docs

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.bytedance.ee.bear.appsetting.AppSetting
import com.bytedance.ee.bear.document.DocumentActivity
import com.bytedance.ee.bear.document.DocumentFragment
import com.bytedance.ee.larkwebview.bridge.LarkWebBridge
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Signs a user in on the docs home domain "docs.test" and opens docs links as a user does. */
class DocsTestSupport {
    val app get() = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<*>>()

    /** Signs [user] in, in tenant "t-[user]": the user's docs are on "t-[user].docs.test". */
    fun signIn(user: String) {
        app.getSharedPreferences(AppSetting.PREFS, 0).edit().putString("docs_home_domain", "docs.test")
            .putString("docs_api_domain", "api.docs.test").commit()
        PassportImpl.signIn(UserSession(user, "t-$user", "s-$user"))
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the link through the app's router and shows the docs page that it starts. */
    fun open(link: String): DocumentFragment {
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DocumentActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(DocumentActivity::class.java, started).setup()
        controllers += controller
        idle()
        return controller.get().supportFragmentManager.fragments.filterIsInstance<DocumentFragment>().single()
    }

    /** A page's bridge call that gets no answer. */
    fun send(page: DocumentFragment, api: String, data: String) {
        val bridge = shadowOf(page.webView!!).getJavascriptInterface(LarkWebBridge.NAME) as LarkWebBridge
        bridge.invoke("""{"apiName":"$api","data":$data,"callbackId":"${++calls}"}""")
        idle()
    }

    /** A page's bridge call; returns the JS that the page is answered with (waiting for it up to 5 s). */
    fun call(page: DocumentFragment, api: String, data: String): String {
        val web = shadowOf(page.webView!!)
        val before = web.lastEvaluatedJavascript
        send(page, api, data)
        val end = System.currentTimeMillis() + 5000
        while (web.lastEvaluatedJavascript === before && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            idle()
        }
        return web.lastEvaluatedJavascript.orEmpty()
    }

    private var calls = 0

    fun close() = controllers.forEach { it.pause().stop().destroy() }
}
