/*
 * Tests the chain-based fragment navigation hosted in MainActivity. A host built with
 * obtainBuilder shows a route graph as a chain, and RouterFinder returns the router of any
 * fragment in it. Navigation pushes, pops and returns results inside the chain manager that
 * RallavoApi provides for the activity. Further tests cover the float host, the bridge router from
 * RallavoEntry, switching tabs for tab-named routes, and the chain manager's listeners and
 * clearing. The fragments and helpers at the top are minimal destinations: page makes a
 * FragmentRoute for a class, and graph a RouteGraph whose start is its first page.
 */
package com.obralix.lark.component.navroute.rallavo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.obralix.lark.component.navroute.fragment.FragmentRouteProxy
import com.obralix.lark.component.navroute.result.listenForResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.NavRouter
import com.obralix.lark.component.navroute.activity.AppNavRouteHost
import com.obralix.lark.component.navroute.activity.PlaceHolderRouteActivity
import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.RouteDirection
import com.obralix.lark.component.navroute.api.RouteGraph
import com.obralix.lark.component.navroute.api.RouteOptions
import com.obralix.lark.component.navroute.fragment.FragmentRoute
import com.ss.android.lark.general.search.tab.SearchMainTabFragment
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.rallavo.RallavoActivityChainManagerCompat
import com.ss.android.lark.utils.ApiUtils
import forsetiapi.RallavoApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import rallavo.config.RallavoChainConfig
import router.ShareRouter
import kotlin.reflect.KClass

/**
 * Keeps the request code and the "v" extra of the last result delivered to it.
 */
class PageFragment : Fragment() {
    var result: Pair<Int, String?>? = null

    @Deprecated("the result dispatcher delivers here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        result = requestCode to data?.getStringExtra("v")
    }
}
/**
 * Empty fragments used only as distinct destination types.
 */
class DetailFragment : Fragment()
class FloatPageFragment : Fragment()

private fun page(route: String, cls: KClass<out Fragment>) = object : FragmentRoute<Unit> {
    override val fragmentClass = cls
    override fun getRoute() = route
}

/**
 * start is the first page's route, so pages must not be empty; first() throws otherwise.
 */
private fun graph(name: String, vararg pages: Destination<*>) = object : RouteGraph {
    override val route = name
    override val start = pages.first().route
    override val destinations = pages.toList()
}

@RunWith(RobolectricTestRunner::class)
class RallavoTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Starts at "page", so a new chat chain shows a PageFragment.
     */
    private val chatGraph = graph("chat_graph", page("page", PageFragment::class), page("detail", DetailFragment::class))

    private fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller!!.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun chains(activity: FragmentActivity) = ApiUtils.getApi(RallavoApi::class.java).getChainManager(activity)

    /**
     * Idling commits the host's fragment transactions, so the chain is showing when this returns.
     */
    private fun buildChat(activity: FragmentActivity) =
        RallavoNavRouteHost.obtainBuilder(activity, Fragment()).withRouterId("chat").withGraph(chatGraph).build().also { idle() }

    @Test
    fun aChainHostShowsItsGraphAndItsRouterPushesAndGoesBack() {
        val activity = launch()
        val manager = chains(activity)
        // MainActivity's chain manager is the compat implementation.
        assertTrue(manager is RallavoActivityChainManagerCompat)
        val chain = buildChat(activity)
        // The chain can be found by the router id given to the builder.
        assertSame(chain, manager.findChain("chat"))
        val start = manager.getCurrentFragment() as PageFragment
        val router = RouterFinder.findRouter(start)!!
        // The direction's arguments become the detail fragment's arguments.
        router.navigateByDirection(RouteDirection("detail", mapOf("chatId" to "9")))
        val detail = manager.getCurrentFragment() as DetailFragment
        assertEquals("9", detail.requireArguments().getString("chatId"))
        // Finishing the detail page pops it and shows the start page again.
        ShareRouter.finish(detail)
        assertSame(start, manager.getCurrentFragment())
        // the back button pops the chain's navigation too
        router.navigateByDirection(RouteDirection<Unit>("detail"))
        // The system back press pops detail in the same way.
        activity.onBackPressedDispatcher.onBackPressed()
        assertSame(start, manager.getCurrentFragment())
    }

    @Test
    fun aFragmentShownByItsFactoryFinishesWithAResultForItsCaller() {
        val activity = launch()
        buildChat(activity)
        val manager = chains(activity)
        val start = manager.getCurrentFragment() as PageFragment
        val detail = DetailFragment()
        // Request code 5 is what start later receives in onActivityResult.
        start.listenForResult(detail, 5)
        // The proxy pushes this exact fragment instance, which the assertion below relies on.
        RouterFinder.findRouter(start)!!.navigateToFactory(FragmentRouteProxy(detail)) {}
        assertSame(detail, manager.getCurrentFragment())
        RouterFinder.findRouter(detail)!!.finishWithResult(Activity.RESULT_OK, Bundle().apply { putString("v", "x") })
        // Lets the result delivery and the pop finish on the main looper.
        idle()
        assertSame(start, manager.getCurrentFragment())
        assertEquals(5 to "x", start.result)
    }

    @Test
    fun floatRequestsGoToTheActivitysFloatHost() {
        val activity = launch()
        // The float host has its own graph, which owns float_detail.
        RallavoFloatNavHost.attachHost(activity, graph("float_graph", page("float_page", FloatPageFragment::class), page("float_detail", DetailFragment::class)))
        idle()
        buildChat(activity)
        val manager = chains(activity)
        val router = RouterFinder.findRouter(manager.getCurrentFragment()!!)!!
        // without the float mode the chat graph has no such page, and nothing opens
        router.navigateByDirection(RouteDirection<Unit>("float_detail"))
        assertTrue(manager.getCurrentFragment() is PageFragment)
        // The FLOAT display mode sends the route to the float host, which shows it in a chain
        // named "nav_route_float_chain".
        router.navigateWithBlock(RouteDirection<Unit>("float_detail")) { setDisplayMode(RallavoNavOptions.DisplayMode.FLOAT) }
        val float = manager.findChain("nav_route_float_chain")!!
        assertTrue(manager.getChainFragment(float) is DetailFragment)
        // The float chain does not change the main chain's current fragment.
        assertTrue(manager.getCurrentFragment() is PageFragment)
    }

    @Test
    fun theBridgeRouterOfAHostActivityReachesItsChainsAndTheAppsActivities() {
        val activity = launch()
        buildChat(activity)
        val bridge = RallavoEntry.createRallavoRouter(activity)!!
        // A route in the chat graph opens in the activity's chain.
        bridge.navigateByDirection(RouteDirection<Unit>("detail"))
        assertTrue(chains(activity).getCurrentFragment() is DetailFragment)
        // "main" is not in the chat graph, so it ends up as an activity start.
        bridge.navigateByDirection(RouteDirection<Unit>("main"))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val other = Robolectric.buildActivity(PlaceHolderRouteActivity::class.java).setup().get()
        // An activity without a chain host gets no bridge router.
        assertNull(RallavoEntry.createRallavoRouter(other))
    }

    @Test
    fun theBridgeRouterNoLongerReachesTheHostOfARemovedChain() {
        val activity = launch()
        val chain = buildChat(activity)
        val manager = chains(activity)
        manager.removeChain(chain)
        idle()
        // the chat host is gone, so no host of the activity takes the route and nothing opens
        RallavoEntry.createRallavoRouter(activity)!!.navigateByDirection(RouteDirection<Unit>("detail"))
        idle()
        assertNull(manager.findChain("chat"))
        assertTrue(manager.getCurrentFragment() !is DetailFragment)
    }

    @Test
    fun aRouteNamedAfterATabSwitchesTheMainPageToItUntilThePageCloses() {
        val activity = launch()
        // Registering a tab named like the graph is what makes its route switch tabs.
        TabDataManager.addTabApp(TabAppInfo("rallavo_test_tab"))
        val tabGraph = graph("rallavo_test_tab", page("main", PageFragment::class))
        val router = AppNavRouteHost.requireInstance().routerHolder.createRouter(activity, tabGraph)!!
        // The count is recorded before routing, so the removal checked below is measured against
        // it.
        val before = NavRouter.getInterceptors().size
        router.navigateTo(RouteDirection<Unit>("main"), RouteOptions.Builder().build())
        // The route switches the main page to the tab named after the graph.
        assertEquals("rallavo_test_tab", TabDataManager.getCurrentTabKey())
        controller!!.pause().stop().destroy()
        // Cleared so close does not destroy the activity a second time.
        controller = null
        // Closing the page removes exactly one interceptor.
        assertEquals(before - 1, NavRouter.getInterceptors().size)
    }

    @Test
    fun theMainActivitysChainManagerTellsTabPagesListenersAndClears() {
        val activity = launch()
        val manager = chains(activity) as RallavoActivityChainManagerCompat
        val heights = mutableListOf<Int>()
        // Each change of peek height is recorded.
        manager.addPeekHeightListener({ heights.add(it) }, false)
        val chain = manager.createChain("tab", SearchMainTabFragment(), "tab", RallavoChainConfig.createDefault())
        val width = manager.getContentView().width
        manager.getProxy().let { it as rallavo.api.RallavoChainController }.run {
            collapseChain(chain)
            expandChain(chain)
        }
        // Collapsing reports 0, and expanding reports the content view's width.
        assertEquals(listOf(0, width), heights)
        manager.clear()
        // clear removes every chain and starts no activity.
        assertTrue(!manager.hasChains())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
