/*
 * Reads and writes ints in the given preferences. Writes use apply, so they are saved
 * asynchronously.
 */
package com.ss.android.lark.storage.kv.repo

import android.content.SharedPreferences

/**
 * A key-value store, kept in shared preferences.
 */
class KvRepository(private val preferences: SharedPreferences) {
    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
}
