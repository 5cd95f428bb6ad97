package com.obralix.lark.component.navroute

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.OptionsConverter
import com.obralix.lark.component.navroute.api.RouteGraph
import com.obralix.lark.component.navroute.api.RouteHost
import com.obralix.lark.component.navroute.result.sendResult
import com.ss.android.lark.log.Log
import interceptor.NavInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource
import routing.RouteMeta
import java.util.concurrent.CopyOnWriteArrayList
import androidx.navigation.NavGraph as AndroidNavGraph

/**
 * 路由控制器 Drives the AndroidX navigation of one route host: its navigators and graph, the
 * interceptors its requests pass through (float interceptors first), going back and results.
 */
open class NavController @JvmOverloads constructor(
    private val context: Context,
    val routerId: String,
    val navHostController: NavHostController,
    private val optionsConverter: OptionsConverter<*>,
    private val interceptors: List<NavInterceptor>,
    private val priorityProvider: PriorityProvider? = null
) {
    private val floatInterceptors = CopyOnWriteArrayList<NavInterceptor>()
    private var graph: AndroidNavGraph? = null

    var host: RouteHost<*>? = null
        private set

    /**
     * Lifecycle state and resume time of the host; null for a controller without a provider.
     */
    val priority: Priority?
        get() = priorityProvider?.priority

    /**
     * Every route of the graph and of its nested graphs.
     */
    val routes: Set<String>
        get() = graph?.let { collectRoutes(it, mutableSetOf()) }.orEmpty()

    fun getContext(): Context = context

    fun getOptionsConverter(): OptionsConverter<*> = optionsConverter

    fun getInterceptors(): List<NavInterceptor> = floatInterceptors + interceptors

    fun addFloatInterceptor(interceptor: NavInterceptor) {
        floatInterceptors.addIfAbsent(interceptor)
    }

    fun removeFloatInterceptor(interceptor: NavInterceptor) {
        floatInterceptors.remove(interceptor)
    }

    fun setHost(host: RouteHost<*>) {
        this.host = host
        navHostController.setLifecycleOwner(host as LifecycleOwner)
    }

    fun setViewModelStore(viewModelStore: ViewModelStore) = navHostController.setViewModelStore(viewModelStore)

    fun setBackPressedDispatcher(dispatcher: OnBackPressedDispatcher) = navHostController.setOnBackPressedDispatcher(dispatcher)

    /**
     * Lets the back button pop this controller's destinations.
     */
    fun initialize(restored: Boolean) {
        Log.i(TAG, "initialize $routerId, restored=$restored")
        navHostController.enableOnBackPressed(true)
    }

    fun addNavigator(navigator: Navigator<*>) {
        navHostController.navigatorProvider.addNavigator(navigator)
    }

    /**
     * Builds the navigation graph from graph, with only the destinations that destinationFilter
     * accepts, and shows its start destination (startRoute when given).
     */
    fun setGraph(
        graph: RouteGraph,
        startRoute: String? = null,
        arguments: Bundle? = null,
        destinationFilter: NavRouteController.DestinationFilter? = null
    ) {
        val builder = NavGraphBuilder(navHostController.navigatorProvider, startRoute ?: graph.start, graph.route)
        graph.destinations.filter { destinationFilter?.isActivityDestination(it) ?: true }
            .forEach { it.addToBuilder(builder, it) }
        graph.nestedGraphs.forEach { graph.addNestedGraph(builder, it) }
        val navGraph = builder.build()
        this.graph = navGraph
        navHostController.setGraph(navGraph, arguments)
    }

    fun canHandle(source: RouteSource, request: RouteRequest): Boolean = RouteDispatcher(this).canHandle(source, request)

    fun navigate(source: RouteSource, request: RouteRequest) = RouteDispatcher(this).navigate(source, request)

    /**
     * The destination of request, added to the graph first when it comes from a factory; null
     * when this controller cannot show it.
     */
    fun findDestination(request: RouteRequest): NavDestination? {
        val navGraph = graph ?: return null
        findNode(navGraph, request.route)?.let { return it }
        val factory = request.fragmentFactory ?: return null
        return try {
            val destination = factory.createDestination()
            val builder = NavGraphBuilder(navHostController.navigatorProvider, destination.route, "factory:${destination.route}")
            destination.addToBuilder(builder, destination)
            val node = builder.build().let { it.findNode(destination.route)!!.also(it::remove) }
            navGraph.addDestination(node)
            node
        } catch (e: IllegalStateException) {
            Log.e(TAG, "$routerId cannot show ${request.route}: ${e.message}")
            null
        }
    }

    /**
     * Pops the back stack to meta.route, or to the source's own route; a source with neither is
     * an activity that goes back by finishing. False when nothing went back.
     */
    fun navigateBack(source: RouteSource, meta: RouteMeta): Boolean {
        val route = meta.route ?: source.sourceName
        if (route != null) {
            return navHostController.popBackStack(route, meta.inclusive)
        }
        val activity = source.fragment?.activity ?: source.activity ?: return false
        activity.finish()
        return true
    }

    /**
     * Results go through the activity's fragment manager, so every screen of the activity can
     * send them; the listener lives as long as the source.
     */
    fun listenForResult(source: RouteSource, requestKey: String, callback: (Bundle) -> Unit): IRouter.ResultDisposable {
        val manager = (source.fragment?.activity ?: source.activity)?.supportFragmentManager
        val owner: LifecycleOwner? = source.fragment ?: source.activity
        if (manager != null && owner != null) {
            manager.setFragmentResultListener(requestKey, owner) { _, result -> callback(result) }
        }
        return IRouter.ResultDisposable(requestKey, owner?.lifecycle, manager).observeLifecycle()
    }

    fun sendResult(source: RouteSource, requestKey: String, result: Bundle) {
        (source.fragment?.activity ?: source.activity)?.supportFragmentManager?.setFragmentResult(requestKey, result)
    }

    /**
     * A fragment hands the result to the fragment that listens for it and goes back; an activity
     * sets its result and finishes.
     */
    fun finishWithResult(source: RouteSource, resultCode: Int, result: Bundle) {
        val fragment = source.fragment
        if (fragment != null) {
            fragment.sendResult(source.activity, resultCode, result)
            navigateBack(source, RouteMeta(null, true))
        } else {
            source.activity?.run {
                setResult(resultCode, Intent().putExtras(result))
                finish()
            }
        }
    }

    private fun findNode(graph: AndroidNavGraph, route: String): NavDestination? =
        graph.findNode(route) ?: graph.filterIsInstance<AndroidNavGraph>().firstNotNullOfOrNull { findNode(it, route) }

    private fun collectRoutes(graph: AndroidNavGraph, into: MutableSet<String>): Set<String> {
        graph.forEach { node ->
            node.route?.let(into::add)
            if (node is AndroidNavGraph) collectRoutes(node, into)
        }
        return into
    }

    /**
     * A resumed host ranks above one that is not, and among equals the later resumed one.
     */
    class Priority(val state: Lifecycle.State, val startTime: Long) : Comparable<Priority> {
        override fun compareTo(other: Priority): Int =
            compareValuesBy(this, other, { it.state.isAtLeast(Lifecycle.State.RESUMED) }, { it.startTime })
    }

    interface PriorityProvider {
        val priority: Priority
    }

    private companion object {
        val TAG = NavRouter.makeTag("NavController")
    }
}
