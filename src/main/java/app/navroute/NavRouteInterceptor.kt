/*
 * Rewrites each route request so its options carry target extras with a fragment, an activity and
 * a target, then passes the copy down the chain. The original options and extras are reused
 * through builders when they are present; otherwise empty builders are used.
 */
package app.navroute

import com.obralix.lark.component.navroute.api.DestinationNavigator
import com.obralix.lark.component.navroute.api.RouteOptions
import com.obralix.lark.component.navroute.api.RouteOptionsUtils
import interceptor.InterceptorChain
import interceptor.RouteInterceptor
import interceptor.RouteRequest
import interceptor.RouteSource

object NavRouteInterceptor : RouteInterceptor {
    override fun intercept(source: RouteSource, request: RouteRequest, chain: InterceptorChain.Next) {
        val optionsBuilder = request.options?.let { RouteOptionsUtils.toBuilder(it) }
            ?: RouteOptions.Builder()
        val extrasBuilder =
            request.options?.targetExtras?.toBuilder() ?: DestinationNavigator.TargetExtrasBuilder()
        // Fragment and activity already set in the request's extras take precedence over the
        // source. The target is always replaced, and it is null when the request has no
        // fragmentFactory.
        val fragment = request.options?.targetExtras?.getFragment() ?: source.fragment
        val activity = request.options?.targetExtras?.getActivity() ?: source.activity
        val extras = extrasBuilder
            .withFragment(fragment)
            .withActivity(activity)
            .withTarget(request.fragmentFactory?.target())
            .build()
        optionsBuilder.setTargetExtras(extras)
        val newRequest = request.copy(options = optionsBuilder.build())
        chain.proceed(source, newRequest)
    }
}
