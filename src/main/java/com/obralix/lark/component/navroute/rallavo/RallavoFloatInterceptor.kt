package com.obralix.lark.component.navroute.rallavo

import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.log.Log
import com.obralix.lark.component.navroute.NavController
import errorreport.ErrorReporter
import interceptor.InterceptorChain
import interceptor.RouteInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource

/**
 * 把当前宿主Activity内的浮窗路由请求转交给浮窗NavController
 *
 * @property navController NavController
 */
class RallavoFloatInterceptor constructor(
    private val navController: NavController,
    private val hostActivity: FragmentActivity
) : RouteInterceptor {

    /**
     * A request is redirected only when it comes from this activity, from another NavController,
     * with RallavoNavOptions in float display mode. Everything else proceeds down the chain.
     */
    override fun intercept(source: RouteSource, request: RouteRequest, chain: InterceptorChain.Next) {
        if (source.host != hostActivity) {
            //非当前宿主的请求直接放行
            chain.proceed(source, request)
            return
        }
        if (source.navController != navController
            && request.options is RallavoNavOptions
            && (request.options as RallavoNavOptions).displayMode.isFloat
        ) {
            // A route missing from the float graph is reported and logged, but navigation is still
            // attempted.
            if (!navController.routes.contains(request.route)) {
                val errorMsg = "route:${request.route} not found in RallavoFloatGraph, please check!"
                ErrorReporter.report(
                    "modules/platform/router-rallavo/",
                    "RallavoFloatInterceptor",
                    "32"
                )
                Log.e("NavRouter", errorMsg)
            }
            //交给浮窗 NavController 处理
            navController.navigate(source.copy(navController = navController), request)
        } else {
            chain.proceed(source, request)
        }
    }
}
