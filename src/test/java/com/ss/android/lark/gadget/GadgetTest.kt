package com.ss.android.lark.gadget

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bytedance.ee.larkwebview.bridge.LarkWebBridge
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.gadget.container.GadgetAppContext
import com.ss.android.lark.gadget.process.GadgetHostService
import com.ss.android.lark.gadget.process.ipcwrapper.base.IMiniApp2HostBinderInterface
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.openplatform.common.entity.CrossProcessCallEntity
import com.ss.android.lark.openplatform.common.entity.CrossProcessDataEntity
import crossprocess.CrossProcessDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import panelmode.GalleryRouter
import router.Router
import java.io.File
import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GadgetTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<MainActivity>? = null

    /**
     * idleFor moves the main looper's clock forward by ms and runs what falls due, then idle runs
     * anything queued meanwhile.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).run {
        idleFor(Duration.ofMillis(ms))
        idle()
    }

    /**
     * Panels are found by type among the activity's fragments, in the fragment manager's order.
     */
    private fun panels(activity: FragmentActivity) = activity.supportFragmentManager.fragments.filterIsInstance<GalleryRouter>()

    /**
     * Opens the gadget panel link as a user does, over the main screen. The clock of
     * each test starts anew while the panel entry keeps its last call's time, so each call is
     * made later than any call before it.
     */
    private fun openPanel(query: String): MainActivity {
        // Builds MainActivity only on a test's first open; later opens in the same test reuse it.
        val main = controller?.get() ?: Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        clock += 100_000
        // The whole running clock is passed, not the step: the first open in the class idles
        // 100000 ms, and the next idles 200000 ms.
        idle(clock)
        val link = android.net.Uri.parse("lark://client/gadget/panel?$query")
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        idle()
        return main
    }

    /** A call of the gadget's page in the panel; returns the answer's JS. */
    private fun call(panel: GalleryRouter, api: String, data: String): String {
        // Assumes the panel fragment's root view is the WebView itself.
        val web = panel.view as android.webkit.WebView
        (shadowOf(web).getJavascriptInterface(LarkWebBridge.NAME) as LarkWebBridge).invoke("""{"apiName":"$api","data":$data,"callbackId":"1"}""")
        idle()
        return shadowOf(web).lastEvaluatedJavascript
    }

    /**
     * A package lives at openplatform/pkg/<appId>/1.0.0 under filesDir with one index.html; the
     * version directory is returned so tests can check its removal.
     */
    private fun installPackage(appId: String) = File(app.filesDir, "openplatform/pkg/$appId/1.0.0").apply {
        mkdirs()
        File(this, "index.html").writeText("<html>gadget</html>")
    }

    companion object {
        private var clock = 0L
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        SettingManager.getInstance().onSync(0, emptyMap(), 0)
    }

    @Test
    fun aPanelLinkShowsTheGadgetInABottomPanel() {
        val main = openPanel("app_id=cli_1&panel_style=low&scene=x")
        val panel = panels(main).single()
        assertEquals("cli_1", panel.getAppId())
        assertEquals(1518, panel.requireArguments().getInt("scene"))
        // panel_style=low gives a height ratio of 0.4.
        assertEquals(0.4f, panel.heightRatio)
        val web = panel.view as android.webkit.WebView
        // The page is loaded from the app's folder on the gadget host, with the original query
        // passed through unchanged.
        assertEquals("https://gadget.lark.local/cli_1/index.html?app_id=cli_1&panel_style=low&scene=x", shadowOf(web).lastLoadedUrl)
        // The panel's back listener removes it from the activity.
        panel.backPressListener!!.onBackPressed()
        idle()
        assertTrue(panels(main).isEmpty())
    }

    @Test
    fun panelCallsTooCloseTogetherOrWithoutAppIdAreDropped() {
        val main = openPanel("app_id=cli_1")
        // A second panel opened right after the first is dropped for coming too soon. The later
        // link, a second on, carries no app_id and is dropped too, so only cli_1 remains.
        Router.navigate(main, "lark://client/gadget/panel?app_id=cli_2")
        idle(1000)
        Router.navigate(main, "lark://client/gadget/panel?mode=panel")
        idle(1000)
        assertEquals(listOf("cli_1"), panels(main).map { it.getAppId() })
    }

    @Test
    fun theGadgetPageCallsOpenPlatformApis() {
        // The settings sync makes gadget_key readable through getConfigValue; a call without
        // config_key answers FAILED.
        SettingManager.getInstance().onSync(0, mapOf("gadget_key" to "v1"), 0)
        val dir = installPackage("cli_3")
        val panel = panels(openPanel("app_id=cli_3")).single()
        assertTrue(call(panel, "getConfigValue", """{"config_key":"gadget_key"}""").contains("\"config_value\":\"v1\""))
        assertTrue(call(panel, "getConfigValue", "{}").contains("\"status\":\"FAILED\""))
        assertTrue(call(panel, "getWebViewType", "{}").contains("\"webview_type\":1"))
        // Without app_id, clearLocalPkg fails and keeps the package directory; with it, the
        // directory is deleted.
        assertTrue(call(panel, "clearLocalPkg", "{}").contains("fail appId is empty."))
        assertTrue(dir.exists())
        assertTrue(call(panel, "clearLocalPkg", """{"app_id":"cli_3"}""").contains("\"errMsg\":\"ok\""))
        assertFalse(dir.exists())
    }

    @Test
    fun theGadgetReadsOnlyItsOwnPackageFiles() {
        installPackage("cli_4")
        File(app.filesDir, "secret.txt").writeText("secret")
        val gadget = GadgetAppContext("cli_4")
        val web = android.webkit.WebView(app)
        // pageUrl builds the gadget-host address of a package file, and intercept answers it with
        // the file's contents.
        val page = gadget.intercept(web, gadget.pageUrl("index.html", "a=1"))!!
        assertEquals("<html>gadget</html>", page.data.reader().readText())
        // A path climbing out of the package with ../ gets 404 instead of the file beside it.
        assertEquals(404, gadget.intercept(web, gadget.pageUrl("../../../secret.txt", null))!!.statusCode)
        // A URL for an app id other than this context's gets no response, leaving the request to
        // the WebView.
        assertNull(gadget.intercept(web, "https://gadget.lark.local/cli_5/index.html"))
    }

    @Test
    fun theGadgetProcessAsksTheHostWhetherToReportPerformance() {
        val binder = Robolectric.buildService(GadgetHostService::class.java).create().get().onBind(Intent())
        // The binder comes straight from onBind in this process and is wrapped by the generated
        // Stub.
        val host = IMiniApp2HostBinderInterface.Stub.asInterface(binder)
        val call = CrossProcessCallEntity("reportPerformanceEnable", null)
        assertTrue(host.syncCall(call)!!.json.getBoolean("reportPerformance"))
        SettingManager.getInstance().onSync(0, mapOf("openplatform_gadget_performance_monitor_downgrade" to "{\"lowDeviceDowngrade\":true}"), 0)
        // lowDeviceDowngrade alone keeps reporting on while the device is not low on RAM. Once the
        // device is marked low-RAM, and later under allDeviceDowngrade, the answer is false.
        assertTrue(host.syncCall(call)!!.json.getBoolean("reportPerformance"))
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setIsLowRamDevice(true)
        assertFalse(host.syncCall(call)!!.json.getBoolean("reportPerformance"))
        SettingManager.getInstance().onSync(0, mapOf("openplatform_gadget_performance_monitor_downgrade" to "{\"allDeviceDowngrade\":true}"), 0)
        assertFalse(host.syncCall(call)!!.json.getBoolean("reportPerformance"))
        val answers = ArrayBlockingQueue<CrossProcessDataEntity>(1)
        // The async answer is routed back by callback id 5 into a one-slot queue. poll waits up to
        // 5 seconds and returns null on timeout, which then fails at !!.
        CrossProcessDispatcher.registerCallback(5) { answers.put(it!!) }
        host.asyncCall(call, 5)
        assertFalse(answers.poll(5, TimeUnit.SECONDS)!!.json.getBoolean("reportPerformance"))
        // A call name the host does not handle gets a null answer.
        assertNull(host.syncCall(CrossProcessCallEntity("nothing", null)))
    }

    @Test
    fun theGadgetLaunchTimingReachesItsPage() {
        val panel = panels(openPanel("app_id=cli_6")).single()
        val web = panel.view as android.webkit.WebView
        // Finishing the page is expected to push launch timing into it; the loop waits up to 5
        // real seconds, draining the looper, until that JS appears.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && !shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("onDebugNativePerformanceData")) {
            Thread.sleep(10)
            idle()
        }
        val js = shadowOf(web).lastEvaluatedJavascript
        assertTrue(js, js.contains("\"onDebugNativePerformanceData\"") && js.contains("gadget_launch") && js.contains("page_load"))
    }
}
