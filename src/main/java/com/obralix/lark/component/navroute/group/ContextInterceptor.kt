package com.obralix.lark.component.navroute.group

import android.app.Activity
import android.content.Context
import com.obralix.lark.component.navroute.NavRouter
import com.ss.android.lark.log.Log
import interceptor.InterceptorChain
import interceptor.NavInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource

/**
 * The first step of a chain: stops a request whose activity (the source's, else the
 * controller's) is finishing or destroyed, as nothing can be shown from it.
 */
class ContextInterceptor(private val context: Context) : NavInterceptor {

    override fun canHandle(source: RouteSource, request: RouteRequest): Boolean = isAlive(source)

    override fun intercept(source: RouteSource, request: RouteRequest, chain: InterceptorChain.Next) {
        if (isAlive(source)) {
            chain.proceed(source, request)
        } else {
            Log.w(TAG, "drop route:${request.route}, its activity is gone")
        }
    }

    private fun isAlive(source: RouteSource): Boolean {
        val activity: Activity = source.activity ?: context as? Activity ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    private companion object {
        val TAG = NavRouter.makeTag("ContextInterceptor")
    }
}
