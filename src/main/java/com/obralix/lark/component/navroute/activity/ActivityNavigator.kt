/*
 * Launches Activity destinations by building an Intent from the destination's class, its arguments
 * and the route options, then starting it from the context, or from a fragment when a result is
 * requested. Internal extras pass the stack level and pop animations to the launched activity, and
 * enter and exit animations are applied to the host activity. Popping finishes the host activity.
 * Nested extras and a builder carry the launch flags and request code.
 */
package com.obralix.lark.component.navroute.activity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.Navigator
import app.navroute.AbstractNavRouteNavigator
import com.ss.android.lark.log.Log
import com.obralix.lark.component.navroute.api.DestinationNavigator.TargetExtras
import com.obralix.lark.component.navroute.api.DestinationNavigator.TargetExtrasBuilder
import com.obralix.lark.component.navroute.api.RouteOptions
import com.obralix.lark.component.navroute.fragment.PendingActivities
import reporting.ErrorReporter
import systembug.SystemBugGuard

@Navigator.Name("activity")
class ActivityNavigator(private val context: Context) : AbstractNavRouteNavigator<ActivityNavDestination>() {

    private val pendingActivities = PendingActivities<Activity>()

    /**
     * Unwraps the ContextWrapper chain until it finds an Activity. It stays null for a context
     * with no Activity in its chain, such as the application context.
     */
    private val hostActivity: Activity? = generateSequence(context) {
        if (it is ContextWrapper) it.baseContext else null
    }.firstOrNull { it is Activity } as Activity?

    override fun createDestination(): ActivityNavDestination = ActivityNavDestination(this)

    /**
     * Returns false when there is no host activity to finish.
     */
    override fun popBackStack(): Boolean {
        return hostActivity?.run {
            finish()
            true
        } ?: false
    }

    override fun navigate(
        entry: NavBackStackEntry,
        navOptions: RouteOptions?,
    ): ActivityNavDestination? {
        // The placeholder route launches nothing.
        if (entry.destination.route == "place_holder_activity") {
            return null
        }
        val destination = entry.destination as ActivityNavDestination
        val args = entry.arguments
        val targetExtras = navOptions?.targetExtras
        val intent = Intent(context, destination.activityClass.java)
        if (args != null) {
            intent.putExtras(args)
        }

        // Starting an activity from a non-Activity context requires a new task.
        if (this.hostActivity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (navOptions?.singleTop == true) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        // Put an internal extra containing the stack levels between the new Activity and
        // the current task.
        this.hostActivity?.intent?.getIntExtra("android-support-navigation:ActivityNavigator:current", 0)?.let { relativeStackLevel ->
            if (relativeStackLevel != 0) {
                intent.putExtra("android-support-navigation:ActivityNavigator:source", relativeStackLevel)
            }
        }
        // The next navigation started from the launched activity reads this value back as its
        // source. For example, if this host was launched with current=5, the new intent gets
        // source=5.
        intent.putExtra("android-support-navigation:ActivityNavigator:current", destination.id)


        val resources = context.resources
        if (navOptions != null) {
            // Pass the pop animations to the launched activity; Animator resources are ignored
            val popEnterAnim: Int = navOptions.animations?.popEnter ?: -1
            val popExitAnim: Int = navOptions.animations?.popExit ?: -1
            if ((popEnterAnim > 0 && resources.getResourceTypeName(popEnterAnim) == "animator") ||
                (popExitAnim > 0 && resources.getResourceTypeName(
                    popExitAnim
                ) == "animator")
            ) {
                val s =
                    "Activity destinations do not support Animator resource. Ignoring " +
                        "popEnter resource ${resources.getResourceName(popEnterAnim)} and " +
                        "popExit resource ${resources.getResourceName(popExitAnim)} when " +
                        "launching ${destination.route}"
                ErrorReporter.report(
                    "modules/component/router/",
                    "ActivityNavigator",
                    "85"
                )
                Log.w("ActivityNavigator", s)
            } else {
                // Pop animations are attached even when they are -1, letting the receiver tell a
                // missing animation apart from a resource.
                intent.putExtra(
                    "android-support-navigation:ActivityNavigator:popEnterAnim",
                    popEnterAnim
                )
                intent.putExtra("android-support-navigation:ActivityNavigator:popExitAnim", popExitAnim)
            }
        }

        // Only ActivityNavigatorExtras carries flags and a request code. Other extras launch
        // plainly.
        if (targetExtras is ActivityNavigatorExtras) {
            val activityOptions = targetExtras
            intent.addFlags(activityOptions.flags)
            val fragment = activityOptions.getFragment()
            // Starting through the fragment delivers the result to that fragment. With no
            // fragment, the launch falls back to the context and no result is requested.
            if (activityOptions.requestCode >= 0 && fragment != null) {
                fragment.startActivityForResult(
                    intent,
                    activityOptions.requestCode
                )
            } else {
                context.startActivity(intent)
            }
        } else {
            context.startActivity(intent)
        }

        // overridePendingTransition is an Activity method, so transitions need a host activity.
        if (navOptions != null && this.hostActivity != null) {
            val enterAnim: Int = navOptions.animations?.enter ?: -1
            val exitAnim: Int = navOptions.animations?.exit ?: -1
            if (enterAnim > 0 && resources.getResourceTypeName(enterAnim) == "animator" ||
                exitAnim > 0 && resources.getResourceTypeName(exitAnim) == "animator"
            ) {
                val s =
                    "Activity destinations do not support Animator resource. Ignoring " +
                        "enter resource ${resources.getResourceName(enterAnim)} and " +
                        "exit resource ${resources.getResourceName(exitAnim)}" +
                        "when launching ${destination.route}"
                ErrorReporter.report(
                    "modules/component/router/",
                    "ActivityNavigator",
                    "117"
                )
                Log.w("ActivityNavigator", s)
            } else if (enterAnim >= 0 || exitAnim >= 0) {
                // A missing side becomes 0, meaning no animation. For example, enter=R.anim.x with
                // exit=-1 gives the pair (R.anim.x, 0).
                val upAnimPair = enterAnim.coerceAtLeast(0) to exitAnim.coerceAtLeast(0)
                applyTransition(hostActivity, upAnimPair.first, upAnimPair.second)
            }
        }

        // Every path returns null.
        return null
    }

    /**
     * The internal constructor leaves ActivityNavigatorBuilder as the way to create these.
     */
    class ActivityNavigatorExtras internal constructor(
        val flags: Int,
        val requestCode: Int,
        targetInstance: Any?,
        sourceFragment: Fragment?,
        sourceActivity: FragmentActivity?,
    ) :
        TargetExtras(targetInstance, sourceFragment, sourceActivity) {

        override fun toBuilder(): ActivityNavigatorBuilder {
            return ActivityNavigatorBuilder().withFragment(getFragment())
                .withActivity(getActivity())
                .setFlags(flags)
                .setRequestCode(requestCode)
        }
    }

    class ActivityNavigatorBuilder : TargetExtrasBuilder() {
        private var flags = 0
        /**
         * -1 means no result is requested. navigate uses startActivityForResult only for values of
         * 0 or more.
         */
        private var requestCode = -1


        override fun build(): ActivityNavigatorExtras {
            return ActivityNavigatorExtras(
                flags, requestCode,
                getTarget(), getFragment(), getActivity()
            )
        }

        fun setFlags(flags: Int): ActivityNavigatorBuilder {
            // Flags accumulate by OR, so setFlags(A) then setFlags(B) gives A or B, and earlier
            // flags cannot be cleared.
            this.flags = this.flags or flags
            return this
        }

        fun setRequestCode(requestCode: Int): ActivityNavigatorBuilder {
            this.requestCode = requestCode
            return this
        }

        override fun withActivity(sourceActivity: FragmentActivity?): ActivityNavigatorBuilder {
            setActivity(sourceActivity)
            return this
        }

        override fun withFragment(sourceFragment: Fragment?): ActivityNavigatorBuilder {
            setFragment(sourceFragment)
            return this
        }
    }

    companion object {
        @JvmStatic
        fun applyTransition(activity: Activity, enterAnim: Int, exitAnim: Int) {
            // When SystemBugGuard reports transitions unsafe, both ids become 0, which
            // overridePendingTransition treats as no animation.
            val (noTransition, noAnim) = if (SystemBugGuard.isTransitionSafe()) {
                enterAnim to exitAnim
            } else {
                android.util.Log.i("AnimationLancet", "Disable transition animation because of system bug! $activity")
                0 to 0
            }
            activity.overridePendingTransition(noTransition, noAnim)
        }
    }
}
