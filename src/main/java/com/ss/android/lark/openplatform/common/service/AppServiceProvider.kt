package com.ss.android.lark.openplatform.common.service

import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import jsbridge.JsBridge
import java.util.WeakHashMap

/**
 * The services of one gadget: its JS bridge, which the gadget runtime hands in once the gadget's
 * JS side runs, and which is null until then.
 */
class AppServiceProvider private constructor() {
    @Volatile
    private var jsBridge: JsBridge? = null

    fun getJsBridge(): JsBridge? = jsBridge

    fun setJsBridge(bridge: JsBridge?) {
        jsBridge = bridge
    }

    companion object {
        private val providers = WeakHashMap<IAppContext, AppServiceProvider>()

        @JvmStatic
        fun get(appContext: IAppContext): AppServiceProvider = synchronized(providers) {
            providers.getOrPut(appContext) { AppServiceProvider() }
        }
    }
}
