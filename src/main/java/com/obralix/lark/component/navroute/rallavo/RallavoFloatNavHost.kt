/*
 * Keeps one floating-window route host per activity, tied to that activity's chain manager.
 * attachHost gets or initialises the chain manager, detaches any host already stored in the
 * activity-scoped ViewModel, then creates a new host and binds it to the activity lifecycle. When
 * its NavController is initialised, the host registers its navigators and graph, builds the float
 * interceptor and adds a global lifecycle listener. That listener adds the interceptor to every
 * other host attached to the same activity and removes it on detach, so their float requests are
 * redirected here. onHostDestroy undoes the decor-view binding and the listener.
 */
package com.obralix.lark.component.navroute.rallavo

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import forsetiapi.RallavoApi
import com.obralix.lark.component.navroute.NavController
import com.obralix.lark.component.navroute.NavRouter
import com.obralix.lark.component.navroute.activity.ActivityNavigator
import com.obralix.lark.component.navroute.api.BaseNavRouteHost
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.NavGraph
import com.obralix.lark.component.navroute.api.NavHost
import com.obralix.lark.component.navroute.api.RouterHolder
import com.obralix.lark.component.navroute.group.DecorViewBinder
import com.obralix.lark.component.navroute.group.RouteGroups
import rallavo.api.RallavoChainManager
import kotlin.reflect.KClass
import hostlistener.RouteHostListener

/**
 * 该类用于管理浮窗路由的NavRouteHost
 *
 * @property chainManager RallavoChainManager
 * @property hostActivity FragmentActivity
 * @property routeGraph NavGraph
 * @property startRoute String?
 * @property arguments Bundle?
 */
class RallavoFloatNavHost private constructor(
    private val chainManager: RallavoChainManager,
    private val hostActivity: FragmentActivity,
    private val routeGraph: NavGraph,
    private val startRoute: String?,
    private val arguments: Bundle?
) : BaseNavRouteHost<RallavoRouter>() {

    /**浮窗路由的route*/
    override val route: String
        get() = "nav_route_float_chain"

    /**
     * Same string as route; it is also the NavController id in createNavController and the chain
     * name given to the fragment navigator.
     */
    override val hostTag: String
        get() = "nav_route_float_chain"

    /**
     * Looked up from the activity's route group on each read, not cached.
     */
    override val parentHost: NavHost<out IRouter<*, *>>
        get() = RouteGroups.getGroup(hostActivity)

    /**
     * Each read builds a new factory around this host.
     */
    override val routerHolder: RouterHolder<RallavoRouter>
        get() = RallavoNavRouterFactory(this)

    override val routerClass: KClass<RallavoRouter>
        get() = RallavoRouter::class

    override val context: Context
        get() = hostActivity

    /**
     * Assigned in initNavController before the lifecycle listener is registered; the listener's
     * callbacks read it and would throw if it were still unset.
     */
    lateinit var floatInterceptor: RallavoFloatInterceptor


    override fun onHostDestroy() {
        super.onHostDestroy()
        // Pairs with the bind at the end of initNavController.
        DecorViewBinder.unbind(hostActivity.window.decorView, this)
        //移除全局监听并释放引用
        lifecycleListener?.let {
            NavRouter.removeLifecycleCallback(it)

        }
        // Cleared after removal, so a second destroy finds null and skips the removal.
        lifecycleListener = null

    }

    override fun createNavController(navController: NavHostController): NavController {
        return NavController(
            hostActivity, "nav_route_float_chain", navController, RallavoPermission.DEFAULT,
            listOf(RallavoActivityInterceptor(hostActivity))
        )
    }

    override fun initNavController(context: Context) {
        super.initNavController(context)
        val controller = navController
        //浮动 Fragment 绑定全局 Chain
        controller.addNavigator(
            RallavoFragmentNavigator(
                hostActivity,
                chainManager,
                "nav_route_float_chain"
            )
        )
        controller.addNavigator(ActivityNavigator(hostActivity))
        // startRoute and arguments come straight from attachHost and may both be null.
        controller.setGraph(routeGraph, startRoute, arguments)
        // Must stay before the listener registration below, because the listener passes this field
        // to other hosts.
        floatInterceptor = RallavoFloatInterceptor(navController, hostActivity)

        //rallavo_float 宿主对象需要在onHostDestroy时动态释放lifecycleListener
        lifecycleListener?.run(NavRouter::addLifecycleCallback)

        DecorViewBinder.bind(hostActivity.window.decorView, this)
    }

    private var lifecycleListener: RouteHostListener? = null
    init {
        lifecycleListener =
            object : RouteHostListener {
                // Excludes this host itself and accepts only hosts whose context is the same
                // object as this host's context; the last check tests this host's own context,
                // which is hostActivity.
                private fun matches(navRouteHost: NavHost<out IRouter<*, *>>): Boolean {
                    return navRouteHost != this@RallavoFloatNavHost
                            && context == navRouteHost.context
                            && context is FragmentActivity
                }

                override fun onHostAttached(navRouteHost: NavHost<out IRouter<*, *>>) {
                    if (matches(navRouteHost)) {
                        // Other hosts in the same activity get the interceptor, so their
                        // float-mode requests are sent to this host's NavController.
                        navRouteHost.navController.addFloatInterceptor(floatInterceptor)
                    }
                }

                override fun onHostDetached(navRouteHost: NavHost<out IRouter<*, *>>) {
                    if (matches(navRouteHost)) {
                        navRouteHost.navController.removeFloatInterceptor(floatInterceptor)
                    }
                }
            }
    }


    class RallavoFloatHostViewModel : ViewModel() {
        var navHost: RallavoFloatNavHost? = null
    }

    companion object {
        private val TAG: String = NavRouter.makeTag("RallavoFloatNavHost")

        /**
         * 浮窗路由宿主的ViewModel, 与Activity生命周期保持一致
         * @param hostActivity FragmentActivity
         * @return RallavoFloatHostViewModel
         */
        private fun getViewModel(hostActivity: FragmentActivity): RallavoFloatHostViewModel {
            // Scoped to the activity through ViewModelProvider, so the stored host outlives
            // configuration changes of that activity.
            return ViewModelProvider(hostActivity).get(RallavoFloatHostViewModel::class.java)
        }

        fun attachHost(
            hostActivity: FragmentActivity,
            routeGraph: NavGraph,
            startRoute: String? = null,
            arguments: Bundle? = null
        ) {
            // Reuses the activity's chain manager if present, otherwise initialises it first, so
            // getChainManager runs only after initialisation.
            val chainManager = ServiceLocator.load(RallavoApi::class.java).let {
                var chainManager = it.tryGetChainManager(hostActivity)
                if (chainManager == null) {
                    it.initChainManager(hostActivity)
                    chainManager = it.getChainManager(hostActivity)
                }
                chainManager
            }

            // A host from an earlier attach is detached before being replaced, so the ViewModel
            // holds at most one float host per activity.
            getViewModel(hostActivity).navHost?.let {
                it.onHostDetach(hostActivity)
            }

            val navHost = RallavoFloatNavHost(chainManager, hostActivity, routeGraph, startRoute, arguments)
            // Bound to the activity lifecycle, unlike RallavoNavRouteHost, which follows its chain
            // fragment.
            navHost.bindLifecycle(hostActivity.lifecycle)

            getViewModel(hostActivity).navHost = navHost
        }
    }
}
