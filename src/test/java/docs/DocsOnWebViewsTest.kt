/*
 * Exercises docs features that run on a plain WebView outside any docs page. One is a clip menu
 * item that turns the current page into a new doc. The other is a plugin launched straight onto a
 * WebView, whose bridge call reaches shared image-security state. Each test builds a bare
 * FragmentActivity with Robolectric and answers the WebView's JavaScript by hand through the
 * shadow's last evaluated callback.
 */
package docs

import androidx.fragment.app.FragmentActivity
import com.bytedance.ee.bear.document.DocumentActivity
import com.bytedance.ee.bear.middleground.calendar.plugin.toolbar.DescPluginFrom
import com.bytedance.ee.bear.middleground.calendar.plugin.toolbar.DescSecurityPlugin
import com.bytedance.ee.bear.middleground.calendar.security.ImageSecurity
import com.bytedance.ee.larkwebview.base.BaseWebView
import com.bytedance.ee.larkwebview.bridge.LarkWebBridge
import com.bytedance.ee.menu.base.WebMenuHost
import doc.manage.DocumentService
import docs.clip.ClipMenuItem
import docs.plugin.DocPluginLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocsOnWebViewsTest {
    private val docs = DocsTestSupport()

    @Test
    fun clippingAPageMakesADocTitledAsThePage() {
        docs.signIn("ned")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val web = BaseWebView(activity)
        var redDot = false
        // The host stub copies red-dot visibility into redDot, so the test can check that the item
        // drives its host's dot and not only its own flag.
        val host = object : WebMenuHost {
            override fun getWebView() = web
            override fun getUrl() = "https://example.com/recipes"
            override fun setRedDotVisible(visible: Boolean) {
                redDot = visible
            }
            override fun isRestricted() = false
        }
        val item = ClipMenuItem().apply { onAttach(host) }
        assertFalse("hidden until its guide is checked", item.isVisible(host.getUrl()))
        item.checkGuide()
        assertTrue(item.isVisible(host.getUrl()) && item.needRedDot() && redDot)
        item.onClick(web)
        // The clip waits for the page's JSON reply; feeding {"title":"Recipes"} is what makes it
        // create the doc and start DocumentActivity.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("""{"title":"Recipes"}""")
        // nextStartedActivity takes the intent off the queue, so the queue is empty again for the
        // null check at the end; the URL lies on the signed-in user's domain "t-ned".
        val url = shadowOf(docs.app).nextStartedActivity.getStringExtra(DocumentActivity.EXTRA_URL)!!
        assertTrue(url, url.startsWith("https://t-ned.docs.test/docx/"))
        val service = KoinJavaComponent.get<DocumentService>(DocumentService::class.java)
        assertEquals("Recipes", service.getDocTitle(service.getDocKey(url)))
        assertFalse("the guide is done", redDot || item.needRedDot())
        // A fresh item on the same host must not need the dot either, so the guide's done state
        // outlives the item that finished it.
        assertFalse(ClipMenuItem().apply { onAttach(host) }.also { it.checkGuide() }.needRedDot())
        item.onClick(web)
        // onRelease between the click and the late reply must drop the pending clip, so the reply
        // "Later" starts no activity.
        item.onRelease()
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("""{"title":"Later"}""")
        assertNull("a stopped clip makes no doc", shadowOf(docs.app).nextStartedActivity)
    }

    @Test
    fun docsPluginsRunOnAWebViewOutsideADocsPage() {
        // ImageSecurity.shared lives for the whole process, so the flag is reset first and a value
        // left by another test cannot pass the assertion.
        ImageSecurity.shared.markUnviewableClick(false)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val web = BaseWebView(controller.get())
        DocPluginLauncher.launch(controller.get(), web, listOf(DescSecurityPlugin(DescPluginFrom.FROM_CALENDAR)))
        val bridge = shadowOf(web).getJavascriptInterface(LarkWebBridge.NAME) as LarkWebBridge
        // The call arrives as page JavaScript would send it, through the bridge registered under
        // LarkWebBridge.NAME; the next line's idle runs the handler posted to the main looper.
        bridge.invoke("""{"apiName":"biz.security.imageUnviewableClick","data":{},"callbackId":"1"}""")
        docs.idle()
        assertTrue(ImageSecurity.shared.unviewableClicked)
        controller.pause().stop().destroy()
    }
}
