/*
 * Connects a tab page to the router: setupWithTabPage registers an interceptor that, for each
 * request with a graph, asks the page to switch to the matching tab and logs the result. It then
 * passes the request down the chain unless the page stops it. The interceptor stays registered
 * until the page calls the destroy listener it was given.
 */
package com.obralix.lark.component.navroute.rallavo.ui

import android.os.Bundle
import com.ss.android.lark.log.Log
import com.obralix.lark.component.navroute.NavRouter
import com.obralix.lark.component.navroute.api.NavGraph
import p17.ErrorReporter
import interceptor.InterceptorChain
import interceptor.RouteInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource

/**
 * Setup for NavRoute to cooperate with tab framework.
 */
object NavRouteTabSetup {

    @JvmStatic
    fun setupWithTabPage(tabPageProxy: TabPageProxy) {
        val autoSwitchTabInterceptor = object : RouteInterceptor {
            override fun intercept(
                source: RouteSource,
                request: RouteRequest,
                chain: InterceptorChain.Next
            ) {
                request.graph?.let {
                    // switchTab runs inside the string template, so the switch always happens for
                    // a request with a graph; its Boolean result is only logged and never affects
                    // routing.
                    val message = "auto switch tab success: ${tabPageProxy.switchTab(
                        it,
                        request.bundle
                    )}, targetGraph: ${it::class.java.simpleName}"
                    ErrorReporter.report(
                        "modules/platform/router-rallavo/",
                        "NavRouteUI\$setupWithTabPage\$autoSwitchTabInterceptor\$1",
                        "26"
                    )
                    Log.i("NavRouter", message)
                }
                // A page that also implements TabSwitchInterceptor stops the request by returning
                // true, which skips proceed; the tab switch above has already happened by then.
                if (tabPageProxy is TabSwitchInterceptor) {
                    if (tabPageProxy.intercept(source, request, chain)) {
                        return
                    }
                }
                chain.proceed(source, request)
            }
        }
        NavRouter.addInterceptor(autoSwitchTabInterceptor)
        tabPageProxy.addOnDestroyListener {
            NavRouter.removeInterceptor(autoSwitchTabInterceptor)
        }
    }

    interface TabPageProxy {
        /**
         * 根据路由信息，自动切换到目标 tab
         *
         * @param graph 路由对应的分组信息
         * @param bundle 路由携带的自定义数据包
         * @return 是否进行了切换
         */
        fun switchTab(graph: NavGraph, bundle: Bundle?): Boolean

        fun addOnDestroyListener(onDestroyListener: () -> Unit)
    }

    /**
     * Tab 页面切换相关拦截
     */
    interface TabSwitchInterceptor {
        fun intercept(
            source: RouteSource,
            request: RouteRequest,
            chain: InterceptorChain.Next
        ): Boolean
    }
}
