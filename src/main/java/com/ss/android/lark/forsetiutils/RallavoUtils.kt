package com.ss.android.lark.forsetiutils

import android.app.Activity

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

        /**
         * Whether chains adapt to the window (side by side when it is wide); off with the chain
         * layout.
         */
        @JvmStatic
        fun isAdaptiveLayoutEnabled(): Boolean = Config.isStatusBarHookEnabled()

        /**
         * A window of 600dp or wider has room for two panes.
         */
        @JvmStatic
        fun isWideWindow(activity: Activity): Boolean = activity.resources.configuration.screenWidthDp >= 600

        @Volatile
        private var placeholderSkipped = false

        /**
         * Whether the last split placeholder was left out.
         */
        @JvmStatic
        fun isPlaceholderSkipped(): Boolean = placeholderSkipped

        @JvmStatic
        fun setPlaceholderSkipped(skipped: Boolean) {
            placeholderSkipped = skipped
        }
    }
}
