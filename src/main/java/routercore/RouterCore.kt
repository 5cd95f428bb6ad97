package routercore

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.activity.ActivityNavigator
import com.obralix.lark.component.navroute.activity.AppNavRouteHost
import com.obralix.lark.component.navroute.api.RouteOptions
import com.ss.android.lark.biz.core.api.UrlParams
import com.ss.android.lark.log.Log
import interceptor.RouteRequest
import interceptor.RouteSource
import navgraph.AppNavGraph
import router.UriRequest
import routerinterceptor.InterceptorProvider
import routerlistener.RouterListener
import routermapping.RouterMapping
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Opens links: a link passes the interceptor, then goes to the handler or the app route that the
 * mapping has for its path, else to a URL opener that can open it. Links of the default scheme name their path after the host
 * ("lark://client/x" is "/client/x"), others by their path alone.
 */
class RouterCore(
    private val defaultScheme: String,
    private val routerMapping: RouterMapping,
    private val interceptorProvider: InterceptorProvider?
) {
    private val listeners = CopyOnWriteArrayList<RouterListener>()

    fun init() {
        Log.i(TAG, "router ready, default scheme:$defaultScheme, links:${routerMapping.size()}")
    }

    fun addListener(listener: RouterListener) {
        listeners.addIfAbsent(listener)
    }

    fun dispatch(request: UriRequest) {
        val path = pathOf(request)
        val opened = interceptorProvider?.intercept(request) == true ||
            routerMapping.findHandler(path)?.invoke(request)
            ?: routerMapping.findRoute(path)?.let { openRoute(request, it) }
            ?: routerMapping.findUrlOpener(request.uri.toString())?.openUrl(request.context, request.uri.toString(), UrlParams(request.getIntentExtrasOrDefault()))
            ?: false
        Log.i(TAG, "dispatch $path, opened:$opened")
        val listener = request.getListener()
        (listeners + listOfNotNull(listener)).forEach {
            if (opened) it.onSuccess(request) else it.onError(request, CODE_NOT_FOUND)
        }
    }

    private fun pathOf(request: UriRequest): String {
        val scheme = request.scheme.ifEmpty { defaultScheme }
        val host = request.uri.host
        return if (scheme == defaultScheme && host != null) "/$host${request.path}" else request.path
    }

    /**
     * Shows route through the app's router, with the link's query and extras as arguments and its
     * flags and request code for the activity.
     */
    private fun openRoute(request: UriRequest, route: String): Boolean {
        val host = AppNavRouteHost.requireInstance()
        val activity = request.context as? FragmentActivity
        val args = Bundle()
        request.uri.queryParameterNames.forEach { args.putString(it, request.uri.getQueryParameter(it)) }
        request.getIntentExtrasOrDefault()?.let(args::putAll)
        val extras = ActivityNavigator.ActivityNavigatorBuilder()
            .setFlags(request.getField(Int::class.javaObjectType, "flags") ?: 0)
            .setRequestCode(request.getField(Int::class.javaObjectType, "request_code") ?: -1)
            .withActivity(activity)
            .build()
        val source = RouteSource(request.path, null, null, activity, host.navController)
        val routeRequest = RouteRequest(route, AppNavGraph, args, RouteOptions.Builder().setTargetExtras(extras).build())
        if (!host.navController.canHandle(source, routeRequest)) return false
        host.navController.navigate(source, routeRequest)
        return true
    }

    companion object {
        private const val TAG = "RouterCore"

        /**
         * No handler or route opened the link.
         */
        const val CODE_NOT_FOUND = 404
    }
}
