package com.ss.android.lark.appsetting.api

import app.setting.AppSettingTracker
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.log.Log

/**
 * The app's settings and feature gates: the key to JSON value pairs of the last settings sync.
 * A settings bean names its key with [AppConfig], and [get] parses that key's value into it.
 */
class SettingManager private constructor() {
    private val gson = Gson()

    @Volatile
    private var values: Map<String, String> = emptyMap()
    private val observers = java.util.concurrent.ConcurrentHashMap<Class<*>, () -> Unit>()

    /**
     * Null when the bean names no key, the sync did not deliver it, or its value does not parse.
     */
    fun <T> get(clazz: Class<T>): T? {
        val key = clazz.getAnnotation(AppConfig::class.java)?.key ?: return null
        val json = values[key] ?: return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            Log.e(TAG, "setting $key does not parse as ${clazz.simpleName}", e)
            null
        }
    }

    /**
     * Hands [observer] the bean of [clazz] now and after each sync; a bean has one observer, the last given.
     */
    fun <T> observe(clazz: Class<T>, observer: (T?) -> Unit) {
        observers[clazz] = { observer(get(clazz)) }
        observer(get(clazz))
    }

    fun getValue(key: String): String? = values[key]

    /**
     * Takes the given values over the held ones, keeping the others, until the next sync.
     */
    fun merge(synced: Map<String, String>) {
        values = values + synced
        observers.values.forEach { it() }
    }

    /**
     * Takes the full set of one sync in place of the held one and reports the keys that came and
     * went.
     */
    fun onSync(scene: Int, synced: Map<String, String>, costMs: Long) {
        val old = values
        values = HashMap(synced)
        AppSettingTracker.reportSyncUpdate(scene, true, costMs, mapOf(
            "added_keys" to (synced.keys - old.keys).sorted().joinToString(","),
            "removed_keys" to (old.keys - synced.keys).sorted().joinToString(",")))
        observers.values.forEach { it() }
    }

    companion object {
        private const val TAG = "SettingManager"
        private val INSTANCE = SettingManager()

        @JvmStatic
        fun getInstance(): SettingManager = INSTANCE
    }
}
