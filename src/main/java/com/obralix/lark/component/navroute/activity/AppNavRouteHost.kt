/*
 * A process-wide route host bound to the Application, created once through init and reached
 * through requireInstance. Its nav controller is a NavRouteController set up with the options
 * converter and a single interceptor. After the base setup it registers an ActivityNavigator and
 * sets AppNavGraph with a filter that marks ActivityDestination entries as activity destinations.
 */
package com.obralix.lark.component.navroute.activity

import android.app.Application
import android.content.Context
import androidx.navigation.NavHostController
import app.navroute.NavRouteInterceptor
import app.navroute.NavRouteOptionsConverter
import app.navroute.NavRouter
import app.navroute.NavRouterFactory
import com.obralix.lark.component.navroute.NavRouteController
import com.obralix.lark.component.navroute.NavRouteController.DestinationFilter
import com.obralix.lark.component.navroute.api.BaseNavRouteHost
import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.NavHost
import com.obralix.lark.component.navroute.api.RouterHolder
import kotlin.reflect.KClass
import navgraph.AppNavGraph

class AppNavRouteHost private constructor(private val application: Application) :
    BaseNavRouteHost<NavRouter>() {

    /**
     * Lets the controller pick out ActivityDestination entries from the graph.
     */
    class AppNavDestinationFilter : DestinationFilter {
        override fun isActivityDestination(destination: Destination<*>): Boolean {
            return destination is ActivityDestination
        }
    }

    companion object {
        private var instance: AppNavRouteHost? = null

        /**
         * The host is attached and created before it is published, so requireInstance never
         * returns a half-initialized host. Calling init again replaces the instance.
         */
        fun init(application: Application) {
            val host = AppNavRouteHost(application)
            host.onHostAttach(application)
            host.onHostCreate(application)
            instance = host
        }

        fun requireInstance(): AppNavRouteHost {
            // Throws IllegalStateException if init has not run.
            return checkNotNull(instance) { "app nav host not created yet" }
        }
    }

    override val route: String
        get() = "app_router"

    override val routerClass: KClass<NavRouter>
        get() = NavRouter::class

    /**
     * Each access builds a new NavRouterFactory.
     */
    override val routerHolder: RouterHolder<NavRouter>
        get() = NavRouterFactory(this)

    override val context: Context
        get() = application

    override val parentHost: NavHost<out IRouter<*, *>>?
        get() = null

    override fun createNavController(navController: NavHostController): NavRouteController {
        return NavRouteController(
            application,
            route,
            navController,
            NavRouteOptionsConverter,
            listOf(NavRouteInterceptor)
        )
    }

    override fun initNavController(context: Context) {
        super.initNavController(context)
        // The base setup must run first so navController exists. The activity navigator is
        // registered before setGraph runs, so the graph's activity destinations have a navigator
        // available.
        navController.addNavigator(ActivityNavigator(context))
        navController.setGraph(AppNavGraph, destinationFilter = AppNavDestinationFilter())
    }
}
