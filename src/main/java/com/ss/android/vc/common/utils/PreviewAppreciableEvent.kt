package com.ss.android.vc.common.utils

import com.ss.vc.base.platform.impl.Logger2

/**
 * Times the steps of making a meeting's preview that the user waits on: each end logs how long its
 * step took since its start.
 */
object PreviewAppreciableEvent {
    private val starts = java.util.concurrent.ConcurrentHashMap<String, Long>()

    private fun start(step: String) {
        starts[step] = System.currentTimeMillis()
    }

    private fun end(step: String) {
        val start = starts.remove(step) ?: return
        Logger2.i("PreviewAppreciable", "[$step]", "cost=${System.currentTimeMillis() - start}")
    }

    @JvmStatic fun onInitEngineStart() = start("initEngine")
    @JvmStatic fun onInitEngineEnd() = end("initEngine")
    @JvmStatic fun onLabsInitStart() = start("labsInit")
    @JvmStatic fun onLabsInitEnd() = end("labsInit")
    @JvmStatic fun onPreloadLayoutStart() = start("preloadLayout")
    @JvmStatic fun onPreloadLayoutEnd() = end("preloadLayout")
}
