package com.ss.android.lark.chameleon

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bullet.monitor.MonitorInfoFiller
import com.bytedance.ee.larkwebview.bridge.LarkWebBridge
import com.bytedance.ies.bullet.core.l_2
import com.bytedance.ies.bullet.service.base.e1_2
import com.lynx.tasm.LynxEnv
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.chameleon.container.webcontainer.view.ChameleonActivity
import com.ss.android.lark.chameleon.container.webcontainer.view.ControlEventHolder
import com.ss.android.lark.chameleon.pluginsystem.plugin.NoConsumeInsetsFrameLayout
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.saxmsa667.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val url = "http://localhost:8080/labs.html"
    /**
     * Null until openContainer runs, which the Lynx test never does, so close must cope with null.
     */
    private var controller: ActivityController<ChameleonActivity>? = null

    class CounterViewModel : ViewModel()

    /** Opens the web link as a user does and shows the container that the router starts. */
    private fun openContainer(): ChameleonActivity {
        val link = Uri.parse("lark://client/web").buildUpon().appendQueryParameter("url", url).build()
        /**
         * The intent the router started is read from the application's shadow and replayed into a
         * new controller.
         */
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ChameleonActivity::class.java.name, started.component!!.className)
        controller = Robolectric.buildActivity(ChameleonActivity::class.java, started).setup()
        /**
         * Idling the main looper runs work posted during setup before any assertion.
         */
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    /**
     * single() fails unless exactly one ControlEventHolder fragment is attached.
     */
    private fun page(activity: ChameleonActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ControlEventHolder>().single()

    /** A page's call through the bridge; returns the JS the page is answered with. */
    private fun call(activity: ChameleonActivity, api: String, data: String): String {
        val web = page(activity).webView!!
        val bridge = shadowOf(web).getJavascriptInterface(LarkWebBridge.NAME) as LarkWebBridge
        // api and data are placed into the JSON text as they are, so data must already be JSON;
        // the answer is matched on callbackId 7.
        bridge.invoke("""{"apiName":"$api","data":$data,"callbackId":"7"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(web).lastEvaluatedJavascript
        // Every answer, success or failure, must be a call of the bridge callback carrying the
        // same callbackId.
        assertTrue(js, js.startsWith("${LarkWebBridge.CALLBACK}({") && js.contains("\"callbackId\":\"7\""))
        return js
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun aWebLinkOpensThePageInTheInjectedContainer() {
        val activity = openContainer()
        val page = page(activity)
        assertNotNull(page.handler)
        val web = page.webView!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue(web.settings.userAgentString.contains(" CollaborationSuite/1.0 "))
        assertFalse("the admin check refuses geolocation", (web.settings as org.robolectric.fakes.RoboWebSettings).geolocationEnabled)
        assertTrue(activity.findViewById<android.view.View>(R.id.chameleon_container) is NoConsumeInsetsFrameLayout)
        assertTrue(web.parent is NoConsumeInsetsFrameLayout)
        // Both the activity and the page fragment act as ViewModel store owners, so ViewModels can
        // be scoped to either.
        assertNotNull(ViewModelProvider(activity)[CounterViewModel::class.java])
        assertNotNull(ViewModelProvider(page)[CounterViewModel::class.java])
    }

    @Test
    fun labsApisAnswerThePage() {
        // The flag store is synced with lab_on before the page opens; lab_off is never set, so
        // getLocalFg reports it as false.
        SettingManager.getInstance().onSync(0, mapOf("lab_on" to "true"), 0)
        val activity = openContainer()
        val gates = call(activity, "biz.labs.getLocalFg", """{"keys":["lab_on","lab_off"]}""")
        assertTrue(gates, gates.contains("\"status\":\"SUCCESS\"") && gates.contains("\"lab_on\":true") && gates.contains("\"lab_off\":false"))
        // syncFg writes the given flags into the setting store, checked straight after; with no
        // fgs it answers FAILED.
        call(activity, "biz.labs.syncFg", """{"fgs":{"lab_off":true}}""")
        assertEquals("true", SettingManager.getInstance().getValue("lab_off"))
        assertTrue(call(activity, "biz.labs.syncFg", "{}").contains("\"status\":\"FAILED\""))
        // A missing chatId makes forwardToChat fail with a message, and an unknown API name still
        // gets an answer naming it.
        assertTrue(call(activity, "biz.labs.forwardToChat", """{"text":"hi"}""").contains("chatId and text are required"))
        assertTrue(call(activity, "biz.nowhere", "{}").contains("no handler for biz.nowhere"))
    }

    @Test
    fun xbridgeLogMethodsCheckTheirParameters() {
        val activity = openContainer()
        // A fractional line number in codePosition is still accepted; success comes back as status
        // SUCCESS with code 1.
        val ok = call(activity, "x.reportALog", """{"level":"info","message":"m","tag":"t","codePosition":{"file":"a.js","function":"f","line":12.9}}""")
        assertTrue(ok, ok.contains("\"status\":\"SUCCESS\"") && ok.contains("\"code\":1"))
        val badLevel = call(activity, "x.reportALog", """{"level":"loud","message":"m","tag":"t"}""")
        // Parameter errors answer with code -3: an unknown level, an empty message, or a missing
        // tag for the ad log.
        assertTrue(badLevel, badLevel.contains("\"code\":-3") && badLevel.contains("Level is illegal!"))
        assertTrue(call(activity, "x.reportALog", """{"level":"info","message":"","tag":"t"}""").contains("\"code\":-3"))
        val ad = call(activity, "x.reportADLog", """{"label":"show","tag":"banner","extraParams":{"k":1}}""")
        assertTrue(ad, ad.contains("\"status\":\"SUCCESS\"") && ad.contains("\"code\":1"))
        assertTrue(call(activity, "x.reportADLog", """{"label":"show"}""").contains("\"code\":-3"))
    }

    @Test
    fun lynxPagesReachTheDateModuleAndBulletMonitorInfoMerges() {
        // Lynx must reach DateTimeFormatModule through LynxEnv and get a non-null result for time
        // 0.
        assertNotNull(LynxEnv.inst().callModule(app, "DateTimeFormatModule", "formatDateTime", 0L))
        val info = e1_2().apply { s(JSONObject().put("a", 1)) }
        MonitorInfoFiller.fillMonitorInfo(info, l_2(JSONObject().put("c", 2), JSONObject().put("b", 3)))
        assertEquals(2, info.b()!!.getInt("c"))
        assertEquals("{\"a\":1,\"b\":3}", info.g().toString())
    }
}
