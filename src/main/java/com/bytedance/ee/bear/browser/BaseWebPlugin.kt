package com.bytedance.ee.bear.browser

import com.bytedance.ee.bear.browser.plugin.GalleryPresenter
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import jsbridge.JSHandler

/**
 * A plugin of a web page's host: it binds its JS APIs while attached.
 */
abstract class BaseWebPlugin : GalleryPresenter<WebHost?> {
    protected var host: WebHost? = null
        private set

    override fun onAttachToHost(host: WebHost?) {
        this.host = host
    }

    override fun onDetachFromHost(host: WebHost?) {
        this.host = null
    }

    override fun onPause(event: LifecycleEvent?) {}

    fun bindJSHandler(name: String, handler: JSHandler<*>) {
        host?.bindJSHandler(name, handler)
    }
}
