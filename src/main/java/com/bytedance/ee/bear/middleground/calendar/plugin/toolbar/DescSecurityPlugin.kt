/*
 * Web plugin that, when attached for calendar descriptions, listens for two JavaScript bridge
 * calls about images and records each as a flag on the shared ImageSecurity instance. Both
 * handlers ignore the payload and never invoke the callback.
 */
package com.bytedance.ee.bear.middleground.calendar.plugin.toolbar

import com.bytedance.ee.bear.browser.BaseWebPlugin
import com.bytedance.ee.bear.browser.WebHost
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.browser.plugin.PluginLifecycleHelper
import com.bytedance.ee.bear.middleground.calendar.security.ImageSecurity
import jsbridge.JSHandler
import jsbridge.ResultCallback

class DescSecurityPlugin(val pluginFrom: DescPluginFrom) : BaseWebPlugin() {
    override fun onAttachToHost(host: WebHost?) {
        super.onAttachToHost(host)
        // Image security handlers are only registered for calendar descriptions
        if (pluginFrom != DescPluginFrom.FROM_CALENDAR) return
        // Binding runs after super.onAttachToHost, so the base attachment finishes before these
        // names are registered.
        bindJSHandler("biz.security.imageCopyFailed", ImageCopyFailedHandler())
        bindJSHandler("biz.security.imageUnviewableClick", ImageUnviewableClickHandler())
    }

    override fun onDetachFromHost(host: WebHost?) {
        super.onDetachFromHost(host)
    }

    /**
     * Pause is delegated to PluginLifecycleHelper rather than to the base class.
     */
    override fun onPause(event: LifecycleEvent?) {
        PluginLifecycleHelper.onPause(this, event)
    }

    inner class ImageCopyFailedHandler : JSHandler<String> {
        override fun handle(data: String?, callback: ResultCallback?) {
            // Any payload, including null, sets the same flag to true.
            ImageSecurity.shared.markCopyFailed(true)
        }
    }

    inner class ImageUnviewableClickHandler : JSHandler<String> {
        override fun handle(data: String?, callback: ResultCallback?) {
            ImageSecurity.shared.markUnviewableClick(true)
        }
    }
}
