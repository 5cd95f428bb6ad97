package com.ss.android.lark.mail.impl.client.imap

import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager

/** The help pages of IMAP login, from the settings; "" while the settings give none. */
object ImapLinks {
    @AppConfig(key = "mail_imap_help_links")
    class Links(val imapHelpUrl: String = "", val securityHelpUrl: String = "")

    private val links get() = SettingManager.getInstance().get(Links::class.java)

    @JvmStatic
    fun getImapHelpUrl(): String = links?.imapHelpUrl.orEmpty()

    @JvmStatic
    fun getSecurityHelpUrl(): String = links?.securityHelpUrl.orEmpty()
}
