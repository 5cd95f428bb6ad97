/*
 * Builds a chain-backed route host for a content fragment through a fluent builder. The builder
 * collects the router id, graph, start route and chain style. build() then gets or initialises the
 * activity's chain manager, creates a full or child chain fragment, and binds a new host to that
 * fragment's lifecycle. The host reads its settings back from the builder. Its NavController gets
 * a chain fragment navigator, an activity navigator and the builder's graph, and the host
 * registers itself in the chain fragment's route group.
 */
package com.obralix.lark.component.navroute.rallavo

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import forsetiapi.RallavoApi
import com.obralix.lark.component.navroute.NavController
import com.obralix.lark.component.navroute.activity.ActivityNavigator
import com.obralix.lark.component.navroute.api.BaseNavRouteHost
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.NavGraph
import com.obralix.lark.component.navroute.api.NavHost
import com.obralix.lark.component.navroute.api.RouterHolder
import com.obralix.lark.component.navroute.group.GroupBinder
import com.obralix.lark.component.navroute.group.RouteGroups
import forseticonfig.RallavoChainConfig
import rallavo.api.RallavoChainFragment
import kotlin.reflect.KClass
import interceptor.InterceptorChain

/**
 * 从[RallavoNavHostBuilder]构建一个NavRouteHost
 */
class RallavoNavRouteHost private constructor(private val builder: RallavoNavHostBuilder) : BaseNavRouteHost<RallavoRouter>() {

    /**
     * Copied once at construction; every other setting is read from the builder on each use.
     */
    private val hostActivity: FragmentActivity = builder.hostActivity

    /**
     * Needs builder.chainFragment to be set, which build() does before creating this host.
     */
    override val parentHost: NavHost<out IRouter<*, *>>
        get() = RouteGroups.getGroup(builder.chainFragment)

    override val routerHolder: RouterHolder<RallavoRouter>
        get() = RallavoNavRouterFactory(this)

    /**
     * routerId also names the NavController and the chain used by the fragment navigator.
     */
    override val route: String
        get() = builder.routerId

    override val context: Context
        get() = hostActivity

    override val routerClass: KClass<RallavoRouter>
        get() = RallavoRouter::class

    override fun createNavController(navController: NavHostController): NavController {
        return NavController(
            hostActivity,
            builder.routerId,
            navController,
            RallavoPermission.DEFAULT,
            listOf(RallavoActivityInterceptor(hostActivity)),
            object : NavController.PriorityProvider {
                // Recomputed on each read, so the priority follows the host's current lifecycle
                // state together with startTime.
                override val priority: NavController.Priority
                    get() = NavController.Priority(
                        lifecycle.currentState,
                        startTime
                    )
            })
    }

    override fun initNavController(context: Context) {
        super.initNavController(context)
        val controller = navController
        // Calls getChainManager without initialising; it relies on build() having done so for the
        // same activity before this host existed.
        val chainManager = ServiceLocator.load(RallavoApi::class.java).getChainManager(hostActivity)
        controller.addNavigator(RallavoFragmentNavigator(hostActivity, chainManager, builder.routerId))
        controller.addNavigator(ActivityNavigator(hostActivity))
        controller.setGraph(builder.routeGraph, builder.startRoute, builder.arguments)
        // Registers this host in the chain fragment's group, the same group parentHost reads.
        GroupBinder.bind(builder.chainFragment, this)
    }

    companion object {
        /**
         * 创建一个[RallavoNavHostBuilder]
         *
         * @param hostActivity FragmentActivity
         * @param contentFragment Fragment
         * @return RallavoNavHostBuilder
         */
        @JvmStatic
        fun obtainBuilder(
            hostActivity: FragmentActivity,
            contentFragment: Fragment,
        ): RallavoNavHostBuilder {
            return RallavoNavHostBuilder(hostActivity, contentFragment)
        }
    }

    /**
     * [RallavoNavRouteHost]的构建器
     */
    class RallavoNavHostBuilder(
        val hostActivity: FragmentActivity,
        private val contentFragment: Fragment,
        private val fragmentTag: String = contentFragment.hashCode().toString()
    ) {

        /**
         * Has no default. build() reads routerId and the host reads routeGraph, so withRouterId
         * and withRoute or withGraph must be called first, or an
         * UninitializedPropertyAccessException is thrown.
         */
        lateinit var routerId: String
        lateinit var routeGraph: NavGraph
        var startRoute: String? = null
            private set
        var arguments: Bundle? = null
            private set
        private var keepAlive = false

        lateinit var chainFragment: RallavoChainFragment

        private var chainStyle = "style_default"
        /**
         * Set together with chainStyle, and only through withChainStyle; otherwise the default
         * config is used.
         */
        private var styleConfig: RallavoChainConfig = RallavoChainConfig.createDefault()

        private val interceptors = mutableSetOf<InterceptorChain>()

        fun enableKeepAlive(): RallavoNavHostBuilder {
            this.keepAlive = true
            return this
        }

        /**
         * 创建ForsetiChainFragment并绑定NavRouteHost
         *
         * @return RallavoChainFragment
         */
        fun build(): RallavoChainFragment {
            val rallavoApi = ServiceLocator.load(RallavoApi::class.java)
            var chainManager = rallavoApi.tryGetChainManager(hostActivity)
            if (chainManager == null) {
                rallavoApi.initChainManager(hostActivity)
                chainManager = rallavoApi.getChainManager(hostActivity)
            }

            // Only "style_full" creates a top-level chain; any other style, including
            // "style_default", creates a child chain.
            val chainFragment = if (chainStyle == "style_full") {
                chainManager.createChain(routerId, contentFragment, fragmentTag, styleConfig)
            } else {
                chainManager.createChildChain(routerId, contentFragment, fragmentTag, styleConfig)
            }
            // Stored before the host is created, because the host's parentHost and
            // initNavController read builder.chainFragment.
            attachChainFragment(chainFragment)

            val navRouteHost = RallavoNavRouteHost(this)
            // The host follows the chain fragment's lifecycle, not the activity's.
            navRouteHost.bindLifecycle(chainFragment.lifecycle)

            if (keepAlive) {
                chainManager.findChain(routerId)
            }

            return chainFragment
        }

        private fun attachChainFragment(chainFragment: RallavoChainFragment): RallavoNavHostBuilder {
            this.chainFragment = chainFragment
            return this
        }

        fun withRouterId(routerId: String): RallavoNavHostBuilder {
            this.routerId = routerId
            return this
        }

        fun withChainStyle(style: String, config: RallavoChainConfig): RallavoNavHostBuilder {
            this.chainStyle = style
            this.styleConfig = config
            return this
        }

        fun withRoute(graph: NavGraph, startRoute: String? = null, arguments: Bundle? = null): RallavoNavHostBuilder {
            this.routeGraph = graph
            this.startRoute = startRoute
            this.arguments = arguments
            return this
        }

        fun withGraph(navGraph: NavGraph): RallavoNavHostBuilder {
            // Resets start route and arguments to null, even if set by an earlier withRoute call.
            return withRoute(navGraph, null, null)
        }
    }
}
