package com.ss.android.lark.biz.core.api

import android.content.Context
import android.os.Bundle

/**
 * The app core's API for its modules: its main window and the tabs in it, and the user's guides.
 */
interface ICoreApi {
    fun isTabEnable(tabKey: String): Boolean

    /**
     * Brings up the main window on a tab, handing the tab the arguments.
     */
    fun launchMainWindow(context: Context, tabKey: String, arguments: Bundle?)

    /** Whether the guide of [guideKey] is still to be shown: it is until completed. */
    fun checkToShow(guideKey: String): Boolean

    fun completeGuide(guideKey: String)
}
