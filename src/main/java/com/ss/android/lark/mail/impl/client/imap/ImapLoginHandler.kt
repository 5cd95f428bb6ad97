/*
 * Serves OAuth URL requests by starting the OAuth login through MailNavigator with the given
 * address and callback; create and destroy do no work.
 */
package com.ss.android.lark.mail.impl.client.imap

import android.content.Context
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfig
import com.ss.android.lark.mail.impl.navigation.MailNavigator
import com.ss.android.lark.mail.userscope.utils.UserScope2
import callback.OAuthUrlCallback

/**
 * mail 第三方登录接口实现类
 *
 */
class ImapLoginHandler constructor(
    val mailUserServiceCollections: UserScope2,
    val context: Context,
    private val defaultConfig: TripartiteProviderConfig) : ImapLoginModel {

    /**
     * The literal true and false are passed through unchanged, and the result comes back through
     * the callback.
     */
    override fun requestOAuthUrl(emailAddress: String?, callback: OAuthUrlCallback) {
        MailNavigator.startOAuthLogin(mailUserServiceCollections, context, true, emailAddress, false, callback)
    }

    override fun create() {

    }

    override fun destroy() {

    }

}
