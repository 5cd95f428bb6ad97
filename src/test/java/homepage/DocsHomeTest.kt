/*
 * Tests the docs tab's home library: fetching the user's library id from the docs server, creating
 * a library when the server reports none, and refreshing the sidebar by pulling down. signIn wraps
 * the app's HTTP client factory with an interceptor that sends every request over http to the
 * MockWebServer's host and port, so replies are served in the order they were enqueued. idleUntil
 * alternates short sleeps with draining the main looper for up to 5 s, because network replies
 * arrive off the main thread.
 */
package homepage

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import app.maintab.DocsTab
import com.bytedance.ee.bear.appsetting.AppSetting
import com.bytedance.ee.bear.widgets.universedesign.SpaceLoadingImage
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ss.android.lark.main.app.LarkApplication
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import net.misarex.ClientBuilderFactory
import net.misarex.HttpClientFactoryHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sidebar.home.SidebarHomeTreeFragment
import sidebar.home.SidebarHomeTreeView
import ability.UserComponentAbility
import userscope.UserScopeView
import wiki.home.HomeLibraryIdFetcher
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DocsHomeTest {
    /**
     * The cast to LarkApplication gives access to mainFacade, which selects the tab.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LarkApplication
    private val server = MockWebServer()
    private var controller: ActivityController<MainActivity>? = null

    /** Signs the user in, with the docs server's calls going to the test's server. */
    private fun signIn(user: String) {
        app.getSharedPreferences(AppSetting.PREFS, 0).edit().putString("docs_api_domain", "api.docs.test").commit()
        val appFactory = HttpClientFactoryHolder.get()
        // The previous factory is captured first, so the wrapper keeps its settings and only adds
        // the rewrite; path and query survive, which lets the test assert on them.
        HttpClientFactoryHolder.set(ClientBuilderFactory { builder ->
            appFactory.create(builder.addInterceptor { chain ->
                val url = chain.request().url().newBuilder().scheme("http").host(server.hostName).port(server.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            })
        })
        PassportImpl.signIn(UserSession(user, "t1", "s-$user"))
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Builds the per-user ability that HomeLibraryIdFetcher takes, from a session with the given
     * user id.
     */
    private fun ability(user: String) = UserComponentAbility(object : UserScopeView {
        override val userSession = UserSession(user, "t1", "s-$user")
    })

    @After
    fun close() {
        // Only the tab test sets controller, hence the null-safe calls.
        controller?.pause()?.stop()?.destroy()
        server.shutdown()
    }

    @Test
    fun docsTabShowsTheLibraryAndAPullRefreshesIt() {
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"space_id":"lib-1"}}"""))
        signIn("una")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        app.mainFacade.selectTab(DocsTab.KEY)
        shadowOf(Looper.getMainLooper()).idle()
        val tab = controller!!.get().supportFragmentManager.findFragmentByTag("4097")!!.childFragmentManager
            .findFragmentByTag(DocsTab.KEY) as DocTabFragment
        val sidebar = tab.childFragmentManager.findFragmentById(R.id.doc_tab_content) as SidebarHomeTreeFragment
        val tree = sidebar.requireView() as SidebarHomeTreeView
        val library = tree.findViewById<TextView>(R.id.sidebar_home_library)
        idleUntil { library.text.isNotEmpty() }
        assertEquals("My Library (lib-1)", library.text.toString())
        // The first request asks for the library by the user's id, and the label shows the
        // space_id it returned.
        assertEquals("/space/api/wiki/v2/space/my_library/?space_id=una", server.takeRequest().path)

        // pulled down past the header and let go: the sidebar refreshes (from the cache now) and the header goes back
        val layout = tab.getRefreshLayout()!!
        val spinner = layout.findViewById<SpaceLoadingImage>(R.id.sidebar_refresh_progress)
        val t = SystemClock.uptimeMillis()
        // All events share one timestamp t; the move to 600 px is what reaches ReleaseToRefresh
        // before any release.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to 600f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
        }
        assertEquals(RefreshState.ReleaseToRefresh, layout.state)
        assertTrue(spinner.animation != null)
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, 600f, 0))
        idleUntil { layout.state == RefreshState.None }
        assertEquals(RefreshState.None, layout.state)
        assertNull(spinner.animation)
        // The count is still 1 after the refresh, so the library request was made once in the
        // whole test.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aUserWithNoLibraryGetsOneMade() {
        // The first reply carries an error code and the second a new id; fetchLibraryId must
        // answer the first reply with a create request and emit only the created id.
        server.enqueue(MockResponse().setBody("""{"code":920004002,"msg":"no library"}"""))
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"space_id":"lib-new"}}"""))
        signIn("vic")
        val result = HomeLibraryIdFetcher.fetchLibraryId(ability("vic")).test()
        idleUntil { result.valueCount() == 1 }
        result.assertValue("lib-new")
        assertEquals("GET", server.takeRequest().method)
        val create = server.takeRequest()
        assertEquals("/space/api/wiki/v2/space/create/", create.path)
        // The create request's body must ask for space_type 2.
        assertTrue(create.body.readUtf8().contains("\"space_type\":2"))
        // After creation the id can be read back for the same user, and it counts as that user's
        // current library.
        assertEquals("lib-new", HomeLibraryIdFetcher.getLibraryId(ability("vic")))
        assertTrue(HomeLibraryIdFetcher.isCurrentLibrary("lib-new", ability("vic")))
        // another user keeps no library of this one's
        assertNull(HomeLibraryIdFetcher.getLibraryId(ability("wes")))
    }

    @Test
    fun otherServerErrorsFailWithoutMakingALibrary() {
        // Any other error code fails the fetch, with the server's msg as the error message.
        server.enqueue(MockResponse().setBody("""{"code":5,"msg":"denied"}"""))
        signIn("xia")
        val result = HomeLibraryIdFetcher.fetchLibraryId(ability("xia")).test()
        idleUntil { result.errorCount() == 1 }
        result.assertError { it.message == "denied" }
        assertEquals(1, server.requestCount)
        // takeRequest with a 100 ms timeout returns null when nothing else arrived, so this checks
        // that no create call followed the error.
        assertEquals(null, server.takeRequest(100, TimeUnit.MILLISECONDS)?.takeIf { it.path.contains("create") })
    }
}
