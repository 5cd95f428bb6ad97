package com.bytedance.ee.bear.appsetting

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ss.android.lark.appsetting.api.SettingManager

/** The docs module's settings beans, read from the last settings sync. */
class AppSettings private constructor() {
    private val gson = Gson()

    /** The setting [key] parsed as [clazz]; [defaultValue] when the sync has none or it does not parse. */
    fun <T> getConfig(key: String, clazz: Class<T>, defaultValue: T): T {
        val json = SettingManager.getInstance().getValue(key) ?: return defaultValue
        return try {
            gson.fromJson(json, clazz) ?: defaultValue
        } catch (e: JsonParseException) {
            defaultValue
        }
    }

    companion object {
        private val INSTANCE = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = INSTANCE
    }
}
