/*
 * Hands a list of gallery presenters and a web view to the document SDK. launch builds a host
 * context that serves the presenters through a provider, and a factory that wraps the web view in
 * a bridge-backed plugin host. It also builds an owner checker over a new container view, then
 * gives all three to DocSDK.Builder and calls build().
 */
package docs.plugin

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ee.bear.browser.WebViewBridge
import com.bytedance.ee.bear.browser.WebViewPluginHost
import com.bytedance.ee.bear.browser.plugin.CommentSender
import com.bytedance.ee.bear.browser.plugin.GalleryPresenter
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.browser.plugin.OwnerChecker
import com.bytedance.ee.bear.browser.plugin.PluginProvider
import com.bytedance.ee.bear.middleground.docsdk.DocSDK
import com.ss.android.lark.app.R
import webview.CalcScrollPosConf

object DocPluginLauncher {

    fun createPluginHost(lifecycleOwner: LifecycleOwner, fragmentActivity: FragmentActivity,
                         pluginList: List<GalleryPresenter<*>>): LifecycleEvent.HostContext {
        return PluginHostContext(fragmentActivity, lifecycleOwner, pluginList)
    }

    fun launch(fragmentActivity: FragmentActivity, webView: CalcScrollPosConf,
               pluginList: List<GalleryPresenter<*>>) {
        // The activity is passed twice, as lifecycle owner and as activity, so the host context
        // follows the activity's own lifecycle.
        val hostContext = createPluginHost(fragmentActivity, fragmentActivity, pluginList)
        val pluginFactory = WebViewPluginFactory(webView)
        DocSDK.Builder()
                .activity(fragmentActivity)
                .hostContext(hostContext)
                .pluginFactory(pluginFactory)
                .ownerChecker(OwnerChecker(fragmentActivity, FrameLayout(fragmentActivity).apply {
                    // A new FrameLayout is made on every launch call and given the
                    // pluginUIContainer id before OwnerChecker receives it.
                    id = R.id.pluginUIContainer
                }, fragmentActivity.supportFragmentManager))
                .build()
    }

    private class WebViewPluginFactory(
            private val bridgeCoreImpl: CalcScrollPosConf) : LifecycleEvent.PluginFactory {
        /**
         * Each call makes a new host and bridge, but all of them share the one CalcScrollPosConf
         * and its bridge.
         */
        override fun create(): WebViewPluginHost {
            return WebViewPluginHost(WebViewBridge(bridgeCoreImpl, bridgeCoreImpl.bridge))
        }
    }

    private class PluginListProvider(private val pluginList: List<GalleryPresenter<*>>) : PluginProvider {

        /**
         * The event is ignored. Every call converts the whole presenter list again and keeps its
         * order, so an empty list yields a sender over no items.
         */
        override fun provide(event: LifecycleEvent?): CommentSender {
            val presentList: MutableList<CommentSender.Item<*>> = ArrayList(pluginList.size)
            for (presenter: GalleryPresenter<*> in pluginList) {
                presentList.add(CommentSender.toItem(presenter))
            }
            return CommentSender.of(presentList)
        }
    }

    /**
     * The internal constructor keeps other modules from building this directly, so
     * createPluginHost is their way in.
     */
    class PluginHostContext internal constructor(override val activity: FragmentActivity,
                                                 override val lifecycleOwner: LifecycleOwner,
                                                 private val pluginList: List<GalleryPresenter<*>>) : LifecycleEvent.HostContext {

        /**
         * Returns a new provider on each call, and every one reads the list given at construction.
         */
        override fun pluginProvider(): PluginProvider {
            return PluginListProvider(pluginList)
        }
    }
}
