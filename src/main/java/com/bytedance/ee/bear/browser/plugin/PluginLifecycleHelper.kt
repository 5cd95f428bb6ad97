package com.bytedance.ee.bear.browser.plugin

import com.ss.android.lark.log.Log

/** What every plugin does as its host pauses: logs it. */
object PluginLifecycleHelper {
    @JvmStatic
    fun onPause(plugin: Any, event: LifecycleEvent?) {
        Log.i("PluginLifecycle", "${plugin.javaClass.simpleName} ${event?.event}")
    }
}
