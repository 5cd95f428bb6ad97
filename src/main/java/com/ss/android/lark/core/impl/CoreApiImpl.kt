package com.ss.android.lark.core.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.utils.LarkContext

/**
 * The app core's API, named in the service registry: tabs are the main screen's tab data, and the
 * main window is MainActivity, brought to the front on the tab selected; the guides completed are kept
 * on the device.
 */
class CoreApiImpl : ICoreApi {
    override fun isTabEnable(tabKey: String): Boolean = TabDataManager.isTabEnabled(tabKey)

    override fun launchMainWindow(context: Context, tabKey: String, arguments: Bundle?) {
        TabDataManager.selectTab(tabKey)
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        arguments?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }

    private fun guides() = LarkContext.getApplication().getSharedPreferences("guides", Context.MODE_PRIVATE)

    override fun checkToShow(guideKey: String): Boolean = !guides().getBoolean(guideKey, false)

    override fun completeGuide(guideKey: String) {
        guides().edit().putBoolean(guideKey, true).apply()
    }
}
