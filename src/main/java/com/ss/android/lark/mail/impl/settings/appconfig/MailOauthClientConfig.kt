package com.ss.android.lark.mail.impl.settings.appconfig

import com.ss.android.lark.appsetting.annotation.AppConfig

/**
 * The OAuth clients that third-party mailboxes are bound with, one per provider, from the settings.
 */
@AppConfig(key = "mail_oauth_client_config")
class MailOauthClientConfig : ArrayList<MailOauthClientConfig.Client>() {
    /** [provider] is a TripartiteProvider name; the link sends the user to [authorizeUrl]. */
    class Client(val provider: String = "", val clientId: String = "", val authorizeUrl: String = "", val redirectUri: String = "")

    fun find(provider: String): Client? = firstOrNull { it.provider == provider }
}
