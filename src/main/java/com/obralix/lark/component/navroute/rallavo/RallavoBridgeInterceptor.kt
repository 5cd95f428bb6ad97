package com.obralix.lark.component.navroute.rallavo

import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.NavController
import com.obralix.lark.component.navroute.NavRouter
import interceptor.InterceptorChain
import interceptor.NavInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource

/**
 * Hands a request of an activity's bridge router to the route host of that activity whose graph
 * holds the route, the one of highest priority (resumed, and resumed last).
 */
class RallavoBridgeInterceptor(private val hostActivity: FragmentActivity) : NavInterceptor {
    override fun intercept(source: RouteSource, request: RouteRequest, chain: InterceptorChain.Next) {
        val target = NavRouter.routeGroup.getHosts().map { it.navController }
            .filter { it != source.navController && it.getContext() == hostActivity && request.route in it.routes }
            .maxWithOrNull(compareBy(nullsFirst<NavController.Priority>()) { it.priority })
        if (target == null) {
            chain.proceed(source, request)
        } else {
            target.navigate(source.copy(navController = target), request)
        }
    }
}
