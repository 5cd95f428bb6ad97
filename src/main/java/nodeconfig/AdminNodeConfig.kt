package nodeconfig

import com.ss.android.lark.appsetting.api.SettingManager
import meeting.events.VideoChatComponent
import storage.KvStore

/**
 * Whether the admin gave the tenant a media node in mainland China, as the settings tell; what it
 * read is kept in the global store for the next start. Null when the settings do not say.
 */
object AdminNodeConfig {
    const val KEY = "vc_admin_has_china_node"

    @JvmStatic
    fun getHasChinaNode(meeting: VideoChatComponent?): Boolean? {
        val hasChinaNode = SettingManager.getInstance().getValue(KEY)?.toBooleanStrictOrNull() ?: return null
        KvStore.getGlobal().putBoolean(KEY, hasChinaNode)
        return hasChinaNode
    }
}
