/*
 * Sends route queries and navigations from one NavController through an interceptor chain rebuilt
 * on every call. Because of that rebuild, global interceptors added or collected since the last
 * call take effect on the next one.
 */
package com.obralix.lark.component.navroute

import com.ss.android.lark.log.Log
import com.obralix.lark.component.navroute.api.NavRouteOptions
import com.obralix.lark.component.navroute.api.OptionsConverter
import com.obralix.lark.component.navroute.group.ContextInterceptor
import report.ErrorReporter
import interceptor.InterceptorChain
import interceptor.NavInterceptor
import interceptor.NavNavigateRequest
import interceptor.NavOptionsInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource

/**
 * 跳转派发器
 */
internal class RouteDispatcher(
    private val startNavController: NavController
) {
    /**
     * The order before reversal is options, controller, global, context; e.g. controller [A] and
     * global [G] give [Opt, A, G, Ctx], reversed to [Ctx, G, A, Opt], and the chain starts at
     * index 0, the ContextInterceptor.
     */
    private fun buildChain(): NavInterceptor.Chain {
        val interceptors = mutableListOf<NavInterceptor>()
        val navController = startNavController
        val options = navController.getOptionsConverter() as OptionsConverter<in NavRouteOptions>
        // options转换的拦截
        interceptors.add(NavOptionsInterceptor(navController, options))
        // controller中的拦截器
        interceptors.addAll(navController.getInterceptors())
        // 全局的拦截器
        interceptors.addAll(NavRouter.getInterceptors())
        // 最后加入context的拦截
        val context = navController.getContext()
        interceptors.add(
            ContextInterceptor(
                context
            )
        )
        // 倒序后组成拦截链
        val ctxInterceptors = interceptors.reversed()
        return InterceptorChain(index = 0, interceptors = ctxInterceptors)
    }

    fun canHandle(source: RouteSource, request: RouteRequest) = buildChain().canHandle(source, request)

    fun navigate(source: RouteSource, request: NavNavigateRequest) {
        val tag = tag
        ErrorReporter.recordLocation("modules/component/router/", "RouteDispatcher", "22")
        Log.i(tag, "navigate start, requestId=${request.getRequestId()} source:${source.sourceName} request:${request.getTarget()}")
        // The end record and log run only if the chain returns without throwing.
        buildChain().navigate(source, request)
        ErrorReporter.recordLocation("modules/component/router/", "RouteDispatcher", "24")
        Log.i(tag, "navigate end, requestId=${request.getRequestId()}")
    }

    companion object {
        val tag = NavRouter.makeTag("RouteDispatcher")
    }
}
