/*
 * Builds a bridge router straight from an activity. createRallavoRouter first checks that routing
 * for RallavoRouter is enabled and that the activity implements the marker interface. It then
 * wires a NavController with the bridge navigator, the default graph and a float interceptor, and
 * wraps it in a RallavoNavRouter.
 */
package com.obralix.lark.component.navroute.rallavo

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.obralix.lark.component.navroute.NavController
import com.obralix.lark.component.navroute.NavRouter
import navgraph.NavGraphConfig

interface RallavoEntry {

    //宿主标记接口, 实现该接口的宿主才可以创建ForsetiRouter
    interface RallavoHostMarker

    companion object RallavoRouterProvider {
        /**
         * Extension form of createRallavoRouter, so an activity can call createRouter() on itself.
         */
        fun FragmentActivity.createRouter(): RallavoRouter? {
            return createRallavoRouter(this)
        }

        @JvmStatic
        fun createRallavoRouter(sourceActivity: FragmentActivity): RallavoRouter? {
            //非Forseti宿主不能create RallavoRouter
            if (NavRouter.isRouteEnabled(RallavoRouter::class) && sourceActivity is RallavoHostMarker) {
                val navController = NavController(
                    sourceActivity,
                    "rallavo_bridge_router",
                    NavHostController(sourceActivity),
                    RallavoPermission.DEFAULT,
                    listOf(RallavoActivityInterceptor(sourceActivity))
                )
                navController.addNavigator(RallavoBridgeNavigator())
                navController.setGraph(NavGraphConfig.DEFAULT)
                navController.addFloatInterceptor(RallavoBridgeInterceptor(sourceActivity))
                // No source fragment or target graph is given, so the router is tied only to the
                // activity.
                return RallavoNavRouter(sourceActivity, navController, null, null)
            }
            return null
        }
    }
}
