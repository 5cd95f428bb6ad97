package com.bytedance.ee.bear.appsetting

import android.content.Context
import com.ss.android.lark.utils.LarkContext

/**
 * The docs module's settings, as the settings sync stored them on the device.
 */
class AppSetting private constructor() {
    fun getValue(key: String, defaultValue: Any): Any =
        LarkContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).all[key] ?: defaultValue

    companion object {
        const val PREFS = "docs_app_setting"
        private val INSTANCE = AppSetting()

        @JvmStatic
        fun getInstance(): AppSetting = INSTANCE
    }
}
