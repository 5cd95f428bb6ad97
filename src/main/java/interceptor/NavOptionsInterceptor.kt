/*
 * Ends an interceptor chain: it never calls the chain's next step and instead navigates the
 * controller's nav host itself. canHandle accepts a route the controller knows, or a request that
 * brings its own fragment factory. intercept looks up the destination, then merges the converted
 * options' bundle with the request's bundle, and navigates.
 */
package interceptor

import android.os.Bundle
import com.obralix.lark.component.navroute.NavController
import com.obralix.lark.component.navroute.NavRouter
import com.obralix.lark.component.navroute.api.NavRouteOptions
import com.obralix.lark.component.navroute.api.OptionsConverter
import com.ss.android.lark.log.Log

/**
 * The last step of a chain: converts the request's options and shows its destination in the
 * controller's navigation.
 */
class NavOptionsInterceptor(
    private val navController: NavController,
    private val converter: OptionsConverter<in NavRouteOptions>
) : NavInterceptor {

    override fun canHandle(source: RouteSource, request: RouteRequest): Boolean =
        request.route in navController.routes || request.fragmentFactory != null

    override fun intercept(source: RouteSource, request: RouteRequest, chain: InterceptorChain.Next) {
        val destination = navController.findDestination(request)
        if (destination == null) {
            // When no destination is found, the request is logged and dropped, and nothing
            // navigates.
            Log.e(TAG, "route:${request.route} not found in ${navController.routerId}")
            return
        }
        val combined = converter.toCombined(request.options)
        val args = Bundle().apply {
            combined?.bundle?.let(::putAll)
            // The request's bundle goes in last, so on a shared key its value overrides the
            // converted one.
            request.bundle?.let(::putAll)
        }
        // When the converter gives null, the args still go through, with null navOptions and
        // extras.
        navController.navHostController.navigate(destination.id, args, combined?.navOptions, combined?.extras)
    }

    private companion object {
        val TAG = NavRouter.makeTag("NavOptionsInterceptor")
    }
}
