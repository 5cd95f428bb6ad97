/*
 * Sends links to the router in two ways. The first is as a VIEW intent, which must resolve to
 * RouterActivity. The second is through Router.navigate after a path handler, a URL opener and a
 * listener have been registered on the app's router. The tests check which activity starts and
 * with what extras, that unmatched links are handed to the main screen, and that the listener
 * hears which navigations failed.
 */
package router

import android.content.Intent
import android.net.Uri
import app.navigation.routes.UrlOpener
import android.content.Context
import com.ss.android.lark.biz.core.api.UrlParams
import com.ss.android.lark.main.app.LarkApplication
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.main.router.RouterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routercore.RouterCore
import routerlistener.RouterListener

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    /**
     * Read anew on each access so that it always returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Opens link as a user does: the VIEW intent resolves to the router screen.
     */
    private fun open(link: String): RouterActivity {
        // The package and the BROWSABLE category limit resolution to this app's browsable
        // activities, and the next line checks that RouterActivity is the one resolved.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        assertEquals(RouterActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(RouterActivity::class.java, intent).setup().get()
    }

    @Test
    fun aLinkReachesTheRouteRegisteredForIt() {
        val router = open("lark://client/main?chatId=7")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The query parameter chatId reaches the main screen as a string extra.
        assertEquals("7", started.getStringExtra("chatId"))
        assertTrue(started.hasExtra("android-support-navigation:ActivityNavigator:current"))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // The router screen finishes itself after starting the target.
        assertTrue(router.isFinishing)
    }

    @Test
    fun aLinkNoRouteOpensIsHandedToTheMainScreen() {
        val link = "lark://client/nowhere?id=1"
        open(link)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // An unmatched link starts the main screen with the original URI as its data, and starts
        // nothing else.
        assertEquals(Uri.parse(link), started.data)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun handlersGetLinksOfTheirPathFromAnySchemeUrlOpenersTheRestAndListenersHearTheOutcome() {
        val seen = mutableListOf<String>()
        // The handler is registered for the path only, so links with that path reach it whatever
        // the scheme or host.
        LarkApplication.routerMapping.addHandler("/client/router_test/open") { seen.add(it.uri.toString()); true }
        LarkApplication.routerMapping.addUrlOpener(object : UrlOpener {
            override fun canOpen(url: String) = url.startsWith("https://docs.example.com/")
            override fun openUrl(context: Context, url: String, params: UrlParams): Boolean {
                seen.add(url)
                return true
            }
        })
        val outcomes = mutableListOf<Int>()
        // The listener records 0 for success and the result code for each error.
        Router.addListener(object : RouterListener {
            override fun onSuccess(request: UriRequest) { outcomes.add(0) }
            override fun onError(request: UriRequest, resultCode: Int) { outcomes.add(resultCode) }
        })
        Router.navigate(app, "lark://client/router_test/open?a=1")
        Router.navigate(app, "https://www.example.com/client/router_test/open")
        // An https link whose path lacks /client does not match the handler, and no opener claims
        // it, so it ends in CODE_NOT_FOUND.
        Router.navigate(app, "https://www.example.com/router_test/open")
        Router.navigate(app, "https://docs.example.com/doc/1")
        assertEquals(listOf("lark://client/router_test/open?a=1", "https://www.example.com/client/router_test/open", "https://docs.example.com/doc/1"), seen)
        // The router and its listeners are shared by the whole app, so only the last four
        // outcomes, from the navigations above, are compared.
        assertEquals(listOf(0, 0, RouterCore.CODE_NOT_FOUND, 0), outcomes.takeLast(4))
    }
}
