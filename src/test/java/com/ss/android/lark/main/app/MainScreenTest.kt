/*
 * Checks the app's main screen under Robolectric through the mainFacade of LarkApplication.
 * `launch` resolves the launcher intent, clears the stored tabs and sets up MainActivity, and
 * `close` tears down whatever a test launched. The tests cover the first screen and its five tabs,
 * tab commands and listeners, hiding the current tab, the drawer's slide, link routing, and work
 * that waits until the main screen is ready. Tabs are named by key: "conversation" for the feed
 * and a fixed key for search.
 */
package com.ss.android.lark.main.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.util.Pair
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.process.ProcessUtils
import com.obralix.lark.platform.component.milestone.MilestoneManager
import com.ss.android.lark.biz.core.api.IMainDrawerListener
import com.ss.android.lark.main.app.widgets.MainViewContainer
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.maincore.TabType
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.maintab.export.view.MainTabBarView
import com.ss.android.lark.saxmsa667.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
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
import tablistener.TabSwitchListener
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * The test Application is cast to LarkApplication to reach its mainFacade.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LarkApplication
    private val searchKey = "main_fake_tab_key_search_tab"
    private val feedKey = "conversation"
    /**
     * Holds the launched activity so `close` can tear it down; it stays null in tests that never
     * launch.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun launch(): MainActivity {
        // The intent is built as a phone's launcher would send it, and the activity it resolves to
        // must be MainActivity.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(MainActivity::class.java.name, component)
        TabDataManager.clearTabs() // each test starts on the default tab
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Idling the main looper runs the work posted during setup, so tabs and fragments exist
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    private fun tabBar(activity: Activity) = activity.requireViewById<LinearLayout>(R.id.main_tab_bar)

    /**
     * Lets the drawer's slide run to its end: each frame is drawn after the clock moves on.
     */
    private fun settle(activity: Activity) {
        // A 1x1 bitmap is enough to draw into: the draw call is only there to run each frame, and
        // nothing drawn is checked.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Sixty steps of 16 ms move the clock about 960 ms, drawing once after each step.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity.window.decorView.draw(canvas)
        }
    }

    @After
    fun close() {
        // Each step runs only if the one before it returned a controller, and nothing runs when no
        // activity was launched.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun startsOnTheMainContainerWithItsTabs() {
        val activity = launch()
        assertTrue(activity.requireViewById<android.view.View>(R.id.drawer_container) is MainViewContainer)
        // The tab pages live in the fragment tagged "4097"; a later test reads the page fragments
        // from its child fragment manager.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("4097") != null)
        val item = tabBar(activity).getChildAt(0) as MainTabBarView
        // The bar starts with five items: Messenger at index 0, which is selected, and Search at
        // index 1.
        assertEquals(5, tabBar(activity).childCount)
        assertEquals("Messenger", item.getTabTitle())
        assertEquals("Search", (tabBar(activity).getChildAt(1) as MainTabBarView).getTabTitle())
        assertTrue(item.isSelected)
        // The milestone is ready once the main screen is up, and the test runs as the main
        // process.
        assertTrue(MilestoneManager.getInstance().isReady())
        assertTrue(ProcessUtils.isMainProcess(app))
        // the tab item takes the theme overlay that the app theme names
        val title = (item.getChildAt(0) as LinearLayout).getChildAt(1) as android.widget.TextView
        // The title's color and the status bar's color are compared with color resources of the
        // app.
        assertEquals(ContextCompat.getColor(app, R.color.primary_pri_500), title.currentTextColor)
        assertEquals(ContextCompat.getColor(app, R.color.bg_body), activity.window.statusBarColor)
    }

    @Test
    fun tabCommandsThroughTheFacadeReachTheScreenAndItsListeners() {
        val facade = app.mainFacade
        val heard = mutableListOf<String>()
        val switches = mutableListOf<String>()
        // Both listeners are registered before launch, so they hear the first switch to the feed
        // that the launch makes.
        facade.registerTabListener(object : TabSwitchListener {
            override fun onTabSwitched(tabKey: String) { heard.add(tabKey) }
        })
        facade.observeTabSwitch(object : Observer<Pair<Activity, String>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Pair<Activity, String>) { switches.add(t.second) }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
        val activity = launch()
        assertEquals(listOf(feedKey), heard)
        assertEquals(listOf(feedKey), switches)
        assertEquals(feedKey, facade.currentTabKey2)
        assertEquals(1, facade.getTabIndex2(searchKey))
        assertEquals(TabType.Main, facade.getTabType2(searchKey))
        assertTrue(facade.isCurrentTab(feedKey))

        // Hiding a tab removes its item from the bar (5 to 4) and gives it index -1, but hasTab
        // still finds it.
        facade.hideTab(searchKey)
        assertEquals(4, tabBar(activity).childCount)
        assertEquals(-1, facade.getTabIndex2(searchKey))
        assertTrue(facade.hasTab(searchKey))

        // Showing the tab again puts it back at index 1 and restores the count of 5.
        facade.showTab(searchKey)
        assertEquals(5, tabBar(activity).childCount)
        assertEquals(1, facade.getTabIndex2(searchKey))

        // The tab's stored name is changed directly, and only refreshTab brings "Find" into the
        // bar.
        TabDataManager.getTabApp(searchKey)!!.name = "Find"
        facade.refreshTab(searchKey)
        assertEquals("Find", (tabBar(activity).getChildAt(1) as MainTabBarView).getTabTitle())

        facade.selectTab(searchKey)
        assertEquals(searchKey, facade.currentTabKey2)
        // A key with no tab is reported as TabType.Others.
        assertEquals(TabType.Others, facade.getTabType2("no_such_tab"))
    }

    @Test
    fun theShownTabTakenFromTheBarLeavesTheScreenForTheNextTab() {
        val activity = launch()
        app.mainFacade.selectTab(searchKey)
        // Hiding the selected tab moves the selection to the feed.
        app.mainFacade.hideTab(searchKey)
        assertEquals(feedKey, app.mainFacade.currentTabKey2)
        // In the pages' fragment manager the search page is hidden and the feed page is shown.
        val pages = activity.supportFragmentManager.findFragmentByTag("4097")!!.childFragmentManager
        assertTrue(pages.findFragmentByTag(searchKey)!!.isHidden)
        assertFalse(pages.findFragmentByTag(feedKey)!!.isHidden)
    }

    @Test
    fun drawerOpensAndClosesForItsListeners() {
        val activity = launch()
        val states = mutableListOf<Boolean>()
        val listener = object : IMainDrawerListener {
            override fun onDrawerStateChanged(isOpen: Boolean) { states.add(isOpen) }
        }
        app.mainFacade.addDrawerListener(listener)
        app.mainFacade.setDrawerOpen(activity, true)
        // Each change of the drawer is left to finish its slide before the next one, and the list
        // must hold one true and then one false.
        settle(activity)
        app.mainFacade.setDrawerOpen(activity, false)
        settle(activity)
        app.mainFacade.removeDrawerListener(listener)
        assertEquals(listOf(true, false), states)
        // After closing, the start drawer of the container reports itself closed.
        assertFalse(activity.requireViewById<MainViewContainer>(R.id.drawer_container).isDrawerOpen(androidx.core.view.GravityCompat.START))
    }

    @Test
    fun openRouterStartsTheRouterWithTheLink() {
        val activity = launch()
        val link = Uri.parse("lark://client/chat/open?id=1")
        // openRouter starts RouterActivity with the link as its data.
        app.mainFacade.openRouter(activity, link)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RouterActivity::class.java.name, started.component!!.className)
        assertEquals(link, started.data)
        // the router hands the link on to the main screen
        val router = Robolectric.buildActivity(RouterActivity::class.java, started).setup().get()
        val next = shadowOf(router).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.data)
        // The router finishes itself after passing the link to MainActivity with the same data.
        assertTrue(router.isFinishing)
    }

    @Test
    fun mainReadyWorkWaitsForTheMainScreen() {
        // The milestone is reset first, so the main screen is not ready when the work is queued.
        MilestoneManager.getInstance().reset()
        var ran = 0
        app.mainFacade.runOnMainReady { ran++ }
        // Work queued before launch is held until then and runs exactly once during launch.
        assertEquals(0, ran)
        launch()
        assertEquals(1, ran)
        assertTrue(app.mainFacade.isMainReady)
    }
}
