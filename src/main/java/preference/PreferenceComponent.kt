/*
 * Hands out SharedPreferences files named per user, so each signed-in user's keys stay in a
 * separate file. Each Preferences wraps one such file for string reads and writes.
 */
package preference

import android.content.Context
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.LarkContext

/** One user's preference files, kept apart from every other user's. */
class PreferenceComponent(private val session: UserSession) {
    /**
     * The file name is the user id and the name joined by an underscore, e.g. user 42 and name
     * "chat" give "42_chat".
     */
    fun getPreferences(name: String): Preferences =
        Preferences(LarkContext.getApplication().getSharedPreferences("${session.userId}_$name", Context.MODE_PRIVATE))

    class Preferences(private val prefs: android.content.SharedPreferences) {
        fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    }
}
