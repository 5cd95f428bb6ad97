/*
 * Wraps one SharedPreferences file with boolean reads and writes; getGlobal builds a new wrapper
 * on each call, always over the private file named kv_global.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import com.ss.android.lark.utils.LarkContext

/**
 * The app's key-value store; the global one is shared by all users.
 */
class KvStore private constructor(private val prefs: SharedPreferences) {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        // apply() changes the in-memory value at once and writes to disk later, so a read right
        // after sees the new value.
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getGlobal(): KvStore = KvStore(LarkContext.getApplication().getSharedPreferences("kv_global", Context.MODE_PRIVATE))
    }
}
