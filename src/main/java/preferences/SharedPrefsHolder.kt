/*
 * Reads and writes boolean meeting settings in one private preferences file, "vc_settings", opened
 * through the VcDependency context.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import com.ss.android.vc.dependency.VcDependency

/**
 * The meeting settings that the device keeps, in the app's shared preferences.
 */
object SharedPrefsHolder {
    class Prefs(private val preferences: SharedPreferences) {
        fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

        fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Each call makes a new wrapper, but Android keeps one SharedPreferences instance per file
     * name, so all wrappers see the same values.
     */
    @JvmStatic
    fun prefs(): Prefs = Prefs(VcDependency.getContext().getSharedPreferences("vc_settings", Context.MODE_PRIVATE))
}
