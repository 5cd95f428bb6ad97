/*
 * Exercises the app's navigation router against the real MainActivity: the route graph the host
 * registers, routers made for an activity or a fragment, how RouteOptions become intent flags,
 * request codes and animation extras, conversion to and from navigation options, going back and
 * passing results. Tests that need a live activity call launch, which stores the controller so
 * close can tear it down after each test. Started activities are read from the application's or
 * the activity's shadow.
 */
package com.obralix.lark.component.navroute

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.navroute.NavRouteOptionsConverter
import com.obralix.lark.component.navroute.activity.ActivityNavigator
import com.obralix.lark.component.navroute.activity.AppNavRouteHost
import com.obralix.lark.component.navroute.activity.PlaceHolderRouteActivity
import com.obralix.lark.component.navroute.api.NavRequest
import com.obralix.lark.component.navroute.api.RouteDirection
import com.obralix.lark.component.navroute.api.RouteOptions
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import navgraph.AppGraphRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NavRouteTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Null when a test never launches, so close then does nothing.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs startup work posted during setup, such as fragment transactions, before the
        // activity is used.
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * The chatId argument is expected back as a string extra on the started intent.
     */
    private val main = RouteDirection(AppGraphRepository.MAIN, mapOf("chatId" to "42"))

    @Test
    fun theAppsRouterStartsActivityDestinationsWithFlagsAndAnimations() {
        val host = AppNavRouteHost.requireInstance()
        assertTrue(host.navController.routes.containsAll(listOf("main", "place_holder_activity")))
        assertNotNull(app.packageManager.resolveActivity(Intent(app, PlaceHolderRouteActivity::class.java), 0))
        val activity = launch()
        val anim = R.anim.slide_right_in
        // navigateWithBlock lets the options be set inside the block instead of through a Builder.
        host.routerHolder.createRouter(activity, null)!!.navigateWithBlock(main) {
            // Animations take enter, exit, popEnter and popExit in that order, as the round trip
            // test below confirms with 1, 2, 3, 4.
            setAnimations(RouteOptions.Animations(anim, anim, anim, R.anim.slide_right_out))
            setTargetExtras(ActivityNavigator.ActivityNavigatorBuilder().setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).build())
        }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("42", started.getStringExtra("chatId"))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != 0)
        // The pop exit animation travels in the navigation library's own ActivityNavigator extra
        // key.
        assertEquals(R.anim.slide_right_out, started.getIntExtra("android-support-navigation:ActivityNavigator:popExitAnim", 0))
        // Exactly one activity was started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFragmentWithARequestCodeStartsForItsResultOnce() {
        val activity = launch()
        // The test expects MainActivity to hold a fragment tagged "4097".
        val fragment = activity.supportFragmentManager.findFragmentByTag("4097")!!
        AppNavRouteHost.requireInstance().routerHolder.createRouter(fragment, null)!!.navigateTo(
            main,
            RouteOptions.Builder().setTargetExtras(ActivityNavigator.ActivityNavigatorBuilder().setRequestCode(7).build()).build()
        )
        // started once, for a result that the fragment receives
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MainActivity::class.java.name, started.intent.component!!.className)
        // After the for-result record is read, the plain started list still holds exactly one
        // start.
        assertNotNull(shadowOf(activity).nextStartedActivity)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun optionsSurviveTheRoundTripThroughNavigationOptions() {
        val extras = ActivityNavigator.ActivityNavigatorBuilder().setFlags(4).build()
        val options = RouteOptions.Builder().setSingleTop(true).setRoute("main", true).setTargetExtras(extras)
            .setAnimations(RouteOptions.Animations(1, 2, 3, 4)).build()
        // toCombined yields the navigation options plus the extras.
        val combined = NavRouteOptionsConverter.toCombined(options)!!
        assertEquals(options.popUpToId, combined.navOptions!!.popUpToId)
        // Rebuilding from a fresh Bundle shows that the options alone carry single-top, popUpTo,
        // animations and extras.
        val back = NavRouteOptionsConverter.toRouteOptions(NavRequest.Combined(Bundle(), combined.navOptions, combined.extras))!!
        assertTrue(back.singleTop && back.popUpToInclusive)
        assertEquals(listOf(1, 2, 3, 4), back.animations!!.let { listOf(it.enter, it.exit, it.popEnter, it.popExit) })
        assertEquals(4, (back.targetExtras as ActivityNavigator.ActivityNavigatorExtras).flags)
        // No options give no combined result.
        assertNull(NavRouteOptionsConverter.toCombined(null))
    }

    @Test
    fun goingBackFromAnActivityFinishesItAndAnUnknownRouteGoesNowhere() {
        val activity = launch()
        val router = AppNavRouteHost.requireInstance().routerHolder.createRouter(activity, null)!!
        // Going back to an unknown route returns false and leaves the activity open.
        assertFalse(router.goBack("no_such_route"))
        assertFalse(activity.isFinishing)
        // A plain goBack from an activity finishes it.
        assertTrue(router.goBack())
        assertTrue(activity.isFinishing)
        // a finishing activity opens nothing more
        router.navigateByDirection(main)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun resultsSentThroughTheRouterReachTheListenerUntilItIsDisposed() {
        val router = AppNavRouteHost.requireInstance().routerHolder.createRouter(launch(), null)!!
        val got = mutableListOf<String?>()
        // The listener reads the "v" string of each result sent under "pick".
        val disposable = router.listenForResult("pick") { got.add(it.getString("v")) }
        router.sendResult("pick", Bundle().apply { putString("v", "1") })
        disposable.dispose()
        router.sendResult("pick", Bundle().apply { putString("v", "2") })
        // The result sent after dispose is not delivered.
        assertEquals(listOf("1"), got)
    }
}
