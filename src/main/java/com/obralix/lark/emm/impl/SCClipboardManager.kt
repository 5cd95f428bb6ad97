/*
 * A singleton manager stores the clipboard settings and, unless they say the app is integrated,
 * logs the hook states and starts the clipboard initializer service. Non-injected callers reach
 * the injected instance through getInstance, which resolves the EntryPoint interface from the
 * application.
 */
package com.obralix.lark.emm.impl

import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.LarkContext
import com.obralix.lark.emm.impl.clipboard.ClipboardInterceptor
import com.obralix.lark.emm.impl.clipboard.utils.ClipboardUtils
import javax.inject.Inject
import javax.inject.Singleton
import clipboardconfig.ClipboardConfigHolder
import clipboardconfig.ClipboardSettings
import service.ServiceLocator
import clipboardhook.HookStatus
import semhook.SemHookStatus
import entrypoint.EntryPointLocator
import clipboardservice.ClipboardInitializer

@Singleton
class SCClipboardManager @Inject internal constructor() {

    @Deprecated(
        "no need for user scope",
        replaceWith = ReplaceWith(
            "SCClipboardProvider.getClipboardManager()"
        )
    )
    /**
     * Forwards to the provider, so callers get the same interceptor either way.
     */
    fun getClipboardManager(): ClipboardInterceptor = SCClipboardProvider.getClipboardManager()

    fun initialize(scClipboardConfig: ClipboardSettings) {
        // The settings must be stored before the check below, because isIntegrated is read back
        // from the holder rather than from the argument.
        ClipboardConfigHolder.setConfig(scClipboardConfig)
        // In integrated mode nothing is logged or initialized, so ClipboardInitializer.init is
        // never called.
        if (ClipboardConfigHolder.getConfig().isIntegrated) {
            Log.i(TAG, "zzy integrated, hook disable")
            return
        }

        Log.i(TAG, "hook = ${HookStatus.getStatus()}")
        // The sem hook status is logged only on devices where ClipboardUtils reports support.
        if (ClipboardUtils.isSemSupported()) {
            Log.i(TAG, "semHook = ${SemHookStatus.getStatus()}")
        }

        val app = LarkContext.getApplication()
        ServiceLocator.get(app, ClipboardInitializer::class.java).init()
    }

    /**
     * getInstance looks up this interface by class, so its getManager supplies the singleton.
     */
    interface EntryPoint {
        fun getManager(): SCClipboardManager
    }

    companion object {
        private const val TAG = "SCClipboardManager"

        @JvmStatic
        fun getInstance(): SCClipboardManager {
            val app = LarkContext.getApplication()
            val entryPoint = EntryPointLocator.get(app, EntryPoint::class.java)
            return entryPoint.getManager()
        }
    }
}
