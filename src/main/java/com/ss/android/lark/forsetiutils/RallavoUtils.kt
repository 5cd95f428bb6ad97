package com.ss.android.lark.forsetiutils

/**
 * Switches of the chain (Rallavo) layout. Its status bar hook keeps pages from recolouring the
 * main window's status bar; it is on only with the chain layout, which the app does not turn on.
 */
class RallavoUtils {
    object Config {
        @JvmStatic
        fun isStatusBarHookEnabled(): Boolean = false

        fun isInterceptEnabled(): Boolean = isStatusBarHookEnabled()
    }

    companion object {
        @JvmField
        val config = Config

        @JvmStatic
        fun isHookEnabled(): Boolean = Config.isStatusBarHookEnabled()
    }
}
