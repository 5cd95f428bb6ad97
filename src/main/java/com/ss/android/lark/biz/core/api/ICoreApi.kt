package com.ss.android.lark.biz.core.api

import android.content.Context
import android.os.Bundle

/**
 * The app core's API for its modules: its main window and the tabs in it.
 */
interface ICoreApi {
    fun isTabEnable(tabKey: String): Boolean

    /**
     * Brings up the main window on a tab, handing the tab the arguments.
     */
    fun launchMainWindow(context: Context, tabKey: String, arguments: Bundle?)
}
