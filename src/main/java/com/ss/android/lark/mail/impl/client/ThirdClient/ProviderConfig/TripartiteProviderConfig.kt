package com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig

import android.graphics.drawable.Drawable
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.utils.UIHelper

/**
 * What the login screens show of a mail provider, and the IMAP server its mailboxes are read from.
 */
class TripartiteProviderConfig(val provider: TripartiteProvider, private val nameRes: Int, private val iconRes: Int) {
    enum class SceneType { FREE_BIND, LOGIN }

    val icon: Drawable get() = UIHelper.getDrawable(iconRes)

    fun getDisplayName(scene: SceneType): String = UIHelper.getString(nameRes)

    /**
     * The IMAP server of [address]: the provider's server in the settings, else imap.<domain> on
     * port 993 over SSL.
     */
    fun receiver(address: String): ProtocolConfig {
        val server = SettingManager.getInstance().get(ImapServers::class.java)?.get(provider.name)
        return ProtocolConfig.Builder()
            .domain(server?.host ?: ("imap." + address.substringAfter('@')))
            .port(server?.port ?: 993)
            .ssl(server?.ssl ?: true)
            .build()
    }

    /** The IMAP servers of the providers, by provider name. */
    @AppConfig(key = "mail_imap_servers")
    class ImapServers : HashMap<String, Server>()

    class Server(val host: String = "", val port: Int = 993, val ssl: Boolean = true)
}
