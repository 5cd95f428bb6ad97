package com.obralix.lark.component.navroute.rallavo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.Navigator
import com.obralix.lark.component.navroute.api.DestinationNavigator
import com.obralix.lark.component.navroute.api.NavRequest
import com.obralix.lark.component.navroute.fragment.FragmentNavDestination
import com.obralix.lark.component.navroute.fragment.getDestinationViewModel
import rallavo.api.RallavoChainManager
import rallavo.config.RallavoChainConfig
import rallavo.options.ChainOptions

/**
 * Shows fragment destinations in the chain named routerId, making the chain with the first one
 * when there is none; a destination's fragment is its factory's target, or a new one of its
 * class. Going back takes the fragments out again.
 */
@Navigator.Name("fragment")
class RallavoFragmentNavigator(
    private val hostActivity: FragmentActivity,
    private val chainManager: RallavoChainManager,
    private val routerId: String
) : DestinationNavigator<FragmentNavDestination, RallavoNavOptions>() {

    private val fragments = mutableMapOf<String, Fragment>()

    override fun createDestination(): FragmentNavDestination = FragmentNavDestination(this)

    override fun createOptionsBuilder(): NavRequest<RallavoNavOptions> = RallavoPermission.DEFAULT

    override fun navigate(entry: NavBackStackEntry, navOptions: RallavoNavOptions?): FragmentNavDestination {
        val destination = entry.destination as FragmentNavDestination
        val fragment = navOptions?.targetExtras?.getTarget() as? Fragment
            ?: hostActivity.supportFragmentManager.fragmentFactory.instantiate(hostActivity.classLoader, destination.fragmentClass.java.name)
        entry.arguments?.let { args -> fragment.arguments = (fragment.arguments ?: android.os.Bundle()).apply { putAll(args) } }
        val tag = destination.route ?: entry.id
        if (!chainManager.addFragmentToChain(routerId, fragment, tag, false, ChainOptions())) {
            chainManager.createChain(routerId, fragment, tag, RallavoChainConfig.createDefault())
        }
        fragment.getDestinationViewModel()?.setRoute(destination.route)
        fragments[entry.id] = fragment
        return destination
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        val entries = state.backStack.value
        entries.drop(entries.indexOf(popUpTo).coerceAtLeast(0)).reversed()
            .forEach { entry -> fragments.remove(entry.id)?.let(chainManager::removeFragment) }
        state.pop(popUpTo, savedState)
    }
}
