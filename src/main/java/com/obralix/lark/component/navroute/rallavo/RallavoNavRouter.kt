package com.obralix.lark.component.navroute.rallavo

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.RouteController
import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.DestinationNavigator
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.RouteDirection
import com.obralix.lark.component.navroute.api.RouteGraph
import com.obralix.lark.component.navroute.api.RouteOptionsUtils
import com.obralix.lark.component.navroute.fragment.DestinationFactory
import com.obralix.lark.component.navroute.fragment.getDestinationViewModel
import interceptor.RouteRequest
import interceptor.RouteSource
import routing.RouteMeta

/**
 * A chain router: its requests come from sourceFragment (or the activity) in hostActivity and go
 * through its host's controller.
 */
class RallavoNavRouter(
    private val hostActivity: FragmentActivity,
    private val navController: RouteController,
    private val sourceFragment: Fragment?,
    private val targetGraph: RouteGraph?
) : RallavoRouter {

    /**
     * The route of the source fragment or of the nearest fragment that contains it.
     */
    private fun buildSource(): RouteSource {
        val route = generateSequence(sourceFragment) { it.parentFragment }.firstNotNullOfOrNull { it.getDestinationViewModel()?.getRoute() }
        return RouteSource(route, hostActivity, sourceFragment, hostActivity, navController)
    }

    override fun listenForResult(requestKey: String, callback: (Bundle) -> Unit): IRouter.ResultDisposable =
        navController.listenForResult(buildSource(), requestKey, callback)

    override fun sendResult(requestKey: String, result: Bundle) = navController.sendResult(buildSource(), requestKey, result)

    override fun finishWithResult(resultCode: Int, result: Bundle) = navController.finishWithResult(buildSource(), resultCode, result)

    override fun goBack(route: String?): Boolean = navController.navigateBack(buildSource(), RouteMeta(route, true))

    override fun navigateTo(direction: RouteDirection<*>, options: RallavoNavOptions) = navController.navigate(
        buildSource(), RouteRequest(direction.route, direction.graph ?: targetGraph, direction.toBundle(), options)
    )

    override fun navigateWithBlock(direction: RouteDirection<*>, optionsBlock: RallavoNavOptions.Builder.() -> Unit) =
        navigateTo(direction, RallavoNavOptions.Builder().apply(optionsBlock).build())

    override fun navigateByDirection(direction: RouteDirection<*>) = navigateTo(direction, RallavoNavOptions.Builder().build())

    override fun navigateToFactory(
        factory: DestinationFactory<out Destination<*>, out Any>,
        optionsBlock: RallavoNavOptions.Builder.() -> Unit
    ) = navigateToFactoryWithOptions(factory, RallavoNavOptions.Builder().apply(optionsBlock).build())

    /**
     * The factory's target goes to the navigator in the options' extras.
     */
    override fun navigateToFactoryWithOptions(factory: DestinationFactory<out Destination<*>, out Any>, options: RallavoNavOptions) {
        val extras = (options.targetExtras?.toBuilder() ?: DestinationNavigator.TargetExtrasBuilder())
            .withTarget(factory.target()).withFragment(sourceFragment).withActivity(hostActivity).build()
        val withTarget = RallavoNavOptions(options.displayMode, RouteOptionsUtils.toBuilder(options).setTargetExtras(extras).build())
        navController.navigate(buildSource(), RouteRequest(factory.route(), targetGraph, null, withTarget, factory))
    }
}
