/*
 * Adapts androidx Navigator to route options. For each back-stack entry,
 * createOptionsBuilder().toRouteOptions converts a NavRequest.Combined of the entry arguments,
 * NavOptions and extras into an Option, which is handed to the subclass's navigate. Entries for
 * which that returns null are not pushed on the navigator state. TargetExtras and its builder
 * carry a target object plus a source fragment and activity as navigator extras.
 */
package com.obralix.lark.component.navroute.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions

abstract class DestinationNavigator<D : NavDestination, Option : RouteOptions> : Navigator<D>() {

    /**
     * Resolves options from entry.arguments, the nav options and the extras before the subclass builds
     * the destination.
     */
    private fun resolveEntry(
        entry: NavBackStackEntry,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        // createOptionsBuilder is called once for every entry resolved.
        return navigate(
            entry,
            createOptionsBuilder().toRouteOptions(
                NavRequest.Combined(entry.arguments, navOptions, navigatorExtras)
            )
        )
    }

    /**
     * Returning null skips the entry: the list navigate then does not push it on state.
     */
    abstract fun navigate(entry: NavBackStackEntry, navOptions: Option?): D?
    abstract fun createOptionsBuilder(): NavRequest<Option>

    /**
     * The sequence is lazy. Each entry is resolved and then pushed on the state before the next one,
     * in list order.
     */
    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        // For example, with entries A, B and C, where B's navigate returns null, A and then C are
        // pushed. navOptions and extras are the same for all entries.
        entries.asSequence()
            .map { backStackEntry ->
                if (resolveEntry(
                        backStackEntry,
                        navOptions,
                        navigatorExtras
                    ) == null
                ) null else backStackEntry
            }.filterNotNull()
            .forEach { state.push(it) }
    }

    open class TargetExtras(
        private val targetInstance: Any?,
        private var sourceFragment: Fragment?,
        private var sourceActivity: FragmentActivity?
    ) : Navigator.Extras {

        /**
         * The rebuilt builder copies the fragment and activity but not the target, so build() on
         * it yields a null target unless withTarget is called.
         */
        open fun toBuilder(): TargetExtrasBuilder =
            TargetExtrasBuilder().withFragment(sourceFragment).withActivity(sourceActivity)

        fun getTarget() = targetInstance

        fun getFragment() = sourceFragment

        fun getActivity() = sourceActivity
    }

    /**
     * Mutable counterpart of TargetExtras. The with* methods return this for chaining, while the
     * set* methods return Unit.
     */
    open class TargetExtrasBuilder {
        private var target: Any? = null
        private var fragment: Fragment? = null
        private var activity: FragmentActivity? = null

        open fun withFragment(sourceFragment: Fragment?): TargetExtrasBuilder {
            this.fragment = sourceFragment
            return this
        }

        open fun withActivity(sourceActivity: FragmentActivity?): TargetExtrasBuilder {
            this.activity = sourceActivity
            return this
        }

        open fun withTarget(targetInstance: Any?): TargetExtrasBuilder {
            this.target = targetInstance
            return this
        }

        fun setTarget(target: Any?) {
            this.target = target
        }

        fun setFragment(fragment: Fragment?) {
            this.fragment = fragment
        }

        fun setActivity(activity: FragmentActivity?) {
            this.activity = activity
        }

        fun getTarget() = target

        fun getFragment() = fragment

        fun getActivity() = activity

        /**
         * Each call makes a new TargetExtras from the current fields, and later setter calls do
         * not change extras already built.
         */
        open fun build(): TargetExtras = TargetExtras(target, fragment, activity)
    }
}
