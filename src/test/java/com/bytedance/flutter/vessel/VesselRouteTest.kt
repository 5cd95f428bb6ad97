/*
 * Drives the container's routing under Robolectric while the test plays the Dart side: calls
 * native sends on the route channel are read back from sentMessages, and Dart's calls are injected
 * through handleMessageFromDart. Each test builds a host (router activity, V2 dynamic activity, V1
 * route activity, view builder or fragment host), sends routeChannelReady from Dart, then checks
 * the navigateTo push that follows, its arguments and how replies and Dart calls finish pages.
 * Engines are looked up by view token through FlutterEngineManager, and some tests check that an
 * engine is destroyed together with the last page using it. The idle helper here is also used by
 * VesselDynamicTest.
 */
package com.bytedance.flutter.vessel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.bytedance.flutter.vessel.route.DynamicRouteHelper
import com.bytedance.flutter.vessel.route.FlutterRouteActivity
import com.bytedance.flutter.vessel.route.FlutterRouteIntentBuilder
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.route.v2.BaseDynamicFlutterActivity
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterFragmentActivity
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager
import com.bytedance.flutter.vessel.route.viewbuilder.FlutterViewBuilder
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback
import com.bytedance.flutter.vessel.utils.FlutterHelper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils
import com.bytedance.transbridge.core.IBridgeMethod
import com.ss.android.lark.main.router.RouterActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Dart side of an engine, played by the test: what native sent, and what Dart sends back. */
fun DartExecutor.calls(method: String) =
    sentMessages.filter { it.channel == RouteAppPlugin.CHANNEL && (it.message as MethodCall).method == method }

/**
 * The reply callback is null, so whatever native answers is dropped.
 */
fun DartExecutor.fromDart(method: String, args: Map<String, Any?>? = null) =
    handleMessageFromDart(RouteAppPlugin.CHANNEL, MethodCall(method, args), null)

/**
 * Runs the tasks queued on the main looper, so work posted there during setup or replies is done
 * before assertions.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class VesselRouteTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun appStartInitializesTheContainer() {
        // Lets startup work posted to the main looper finish before the container is inspected.
        idle()
        assertSame(app, VesselManager.getInstance().context)
        assertNotNull(FlutterLoaderUtils.getFlutterLoader().settings)
        // Called before the bundle manager is read, which the test expects to exist once init has
        // completed.
        VesselManager.getInstance().ensureVesselInitCompleted()
        assertNotNull(com.bytedance.flutter.vessel.dynamic.VesselDynamic.getBundleManager())
    }

    @Test
    fun flutterLinkOpensTheDynamicActivityAndPushesItsRoute() {
        // Limiting the intent to the app's package keeps resolution to this app's activities.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("default-flutter:///home?x=1")).setPackage(app.packageName)
        assertEquals(RouterActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val router = Robolectric.buildActivity(RouterActivity::class.java, link).setup().get()
        val started = shadowOf(router).nextStartedActivity
        assertEquals(BaseDynamicFlutterActivity::class.java.name, started.component!!.className)
        // The route extra is the link's path; the query goes into params, as the push below shows.
        assertEquals("/home", started.getStringExtra("route"))

        // Both pages come from the same intent without a viewToken, and the test finds their
        // shared engine under "defaultV2Activity".
        val first = Robolectric.buildActivity(BaseDynamicFlutterActivity::class.java, started).setup()
        val second = Robolectric.buildActivity(BaseDynamicFlutterActivity::class.java, started).setup()
        val engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "defaultV2Activity", null, null, null, false)
        val executor = engine.dartExecutor
        // Bridge methods registered with the container answer the page's calls.
        VesselManager.register("test", object : IBridgeMethod {
            override fun getName() = "echo"
            override fun call(params: MutableMap<String, Any>?) = params!!["v"]
        })
        var answer: Any? = null
        // The transbridge channel reaches the registered echo method, which returns the "v"
        // argument, so the reply is 7.
        executor.handleMessageFromDart("transbridge", MethodCall("echo", mapOf("v" to 7))) { answer = it }
        assertEquals(7, answer)
        // Nothing is pushed before Dart reports the route channel ready.
        assertTrue(executor.calls("navigateTo").isEmpty())
        executor.fromDart("routeChannelReady")
        val pushes = executor.calls("navigateTo")
        // One push per open page, in the order the pages were created.
        assertEquals(2, pushes.size)
        val args = (pushes[0].message as MethodCall).arguments as Map<*, *>
        assertEquals("/home", args["route"])
        // Query values arrive as strings, so x=1 becomes "1".
        assertEquals(mapOf("x" to "1"), args["params"])
        // Answering false to the second page's push makes that page finish.
        pushes[1].reply.reply(false)
        assertTrue(second.get().isFinishing)
        // One engine serves every page of the token; it goes when the last page does.
        second.pause().stop().destroy()
        // The engine survives while the first page still uses it.
        assertFalse(engine.isDestroyed)
        first.pause().stop().destroy()
        assertTrue(engine.isDestroyed)
    }

    @Test
    fun nativeStackFollowsAndFlutterFinishesNativePages() {
        val native = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Robolectric.buildActivity(BaseDynamicFlutterActivity::class.java,
            Intent(app, BaseDynamicFlutterActivity::class.java).putExtra("route", "/list").putExtra("viewToken", "stack")).setup()
        val executor = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "stack", null, null, null, false).dartExecutor
        executor.fromDart("routeChannelReady")
        // The push carries a stackId that identifies this page's stack.
        val stackId = (executor.calls("navigateTo")[0].message as MethodCall).argument<String>("stackId")
        assertNotNull(stackId)
        // The entryId is built as the native activity's localClassName, an underscore and its
        // hashCode, and Dart's finishNativeActivity finishes the matching activity.
        executor.fromDart("finishNativeActivity", mapOf("entryId" to native.localClassName + "_" + native.hashCode()))
        assertTrue(native.isFinishing)
        page.pause().stop().destroy()
    }

    @Test
    fun v1RouteActivitySharesItsViewAndPushesTheRoute() {
        val intent = FlutterRouteIntentBuilder(app, FlutterRouteActivity::class.java).setRoute("/v1").setViewToken("v1").build()
        val controller: ActivityController<FlutterRouteActivity> = Robolectric.buildActivity(FlutterRouteActivity::class.java, intent).setup()
        val activity = controller.get()
        // The route plugin is taken from the V1 view's own plugin registry, so the push goes
        // through the view's native engine.
        val plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(activity.flutterView.pluginRegistry)!!
        val executor = activity.flutterView.flutterNativeView.dartExecutor
        executor.fromDart("routeChannelReady")
        assertTrue(plugin.isRouteChannelReady)
        val push = executor.calls("navigateTo").single()
        // The push names the page by the activity's unique page name, which Dart then uses to
        // finish it.
        assertEquals(activity.getUniquePageName(), (push.message as MethodCall).argument<String>("uniqueRouteName"))
        executor.fromDart("finishPage", mapOf("uniqueRouteName" to activity.getUniquePageName()))
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        // Destroying the V1 page sends exactly one popFlutter to Dart.
        assertEquals(1, executor.calls("popFlutter").size)
    }

    @Test
    fun viewBuilderShowsTheViewOnceItsRouteIsPushed() {
        val controller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup()
        val view = FlutterViewBuilder(controller.get()).setRoute("/card").setLifecycle(controller.get()).setDestroyView(true)
            .setPluginRegisterCallback(object : PluginRegisterCallback {
                override fun onPluginRegister(engine: FlutterEngine, registry: PluginRegistry) {}
                override fun onPluginRegister(registry: PluginRegistry) = FlutterHelper.callGeneratedPluginRegistrant(registry)
            }).buildTextureView()
        // The view stays transparent until Dart accepts its route.
        assertEquals(0f, view.alpha)
        val executor = view.flutterNativeView.dartExecutor
        executor.fromDart("routeChannelReady")
        // Replying true to the push is what makes the view visible.
        executor.calls("navigateTo").single().reply.reply(true)
        assertEquals(1f, view.alpha)
        controller.pause().stop().destroy()
        // With setDestroyView(true), destroying the host lifecycle releases the view's native
        // view.
        assertNull(view.flutterNativeView)
    }

    // A concrete host that supplies the plugin registration hook needed by
    // DynamicFlutterFragmentActivity.
    class FragmentHost : DynamicFlutterFragmentActivity() {
        override fun onRegisterPlugins(engine: FlutterEngine, registry: PluginRegistry) =
            FlutterHelper.callGeneratedPluginRegistrant(engine, registry)
    }

    @Test
    fun fragmentHostPushesItsRouteOnTheTokensEngine() {
        idle()
        val controller = Robolectric.buildActivity(FragmentHost::class.java,
            Intent().putExtra("route", "/frag").putExtra("viewToken", "frag")).setup()
        // Lets the fragment transactions posted during setup run, so the engine is attached before
        // it is looked up.
        idle()
        val engine = FlutterEngineManager.getInstance().obtainFlutterEngine(app, "frag", null, null, null, false)
        engine.dartExecutor.fromDart("routeChannelReady")
        val push = engine.dartExecutor.calls("navigateTo").single()
        assertEquals("/frag", (push.message as MethodCall).argument<String>("route"))
        assertSame(controller.get(), engine.activityControlSurface.attachedActivity)
        controller.pause().stop().destroy()
        // The engine is destroyed with its only host activity.
        assertTrue(engine.isDestroyed)
    }

    @Test
    fun routeHelperBuildsIntentsOnlyForFlutterLinks() {
        val helper = DynamicRouteHelper(BaseDynamicFlutterActivity::class.java, null) { null }
        // A link that is not a flutter link gets no intent.
        assertNull(helper.createIntent(app, "https://example.com/a", null))
        // A local-flutter link needs its token's dill on disk.
        assertNull(helper.createIntent(app, "local-flutter://tok/page", null))
        val intent = helper.createIntent(app, "default-flutter:///page?a=1", hashMapOf<String, Any>("a" to 0, "b" to 2))!!
        // Query values override the passed params, so "a" goes from 0 to "1" while "b" keeps 2.
        assertEquals(mapOf("a" to "1", "b" to 2), intent.getSerializableExtra("params"))
        // A default-flutter link carries no view token.
        assertNull(intent.getStringExtra("viewToken"))
    }
}
