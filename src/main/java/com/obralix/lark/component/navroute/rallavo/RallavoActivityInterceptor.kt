package com.obralix.lark.component.navroute.rallavo

import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.activity.AppNavRouteHost
import interceptor.InterceptorChain
import interceptor.NavInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource

/**
 * Hands a chain router's request for an activity of the app's graph, which its own graph does not
 * hold, to the app's router, from the host activity.
 */
class RallavoActivityInterceptor(private val hostActivity: FragmentActivity) : NavInterceptor {
    override fun intercept(source: RouteSource, request: RouteRequest, chain: InterceptorChain.Next) {
        val app = AppNavRouteHost.requireInstance().navController
        if (request.route !in source.navController.routes && request.route in app.routes) {
            app.navigate(source.copy(activity = source.activity ?: hostActivity, navController = app), request)
        } else {
            chain.proceed(source, request)
        }
    }
}
