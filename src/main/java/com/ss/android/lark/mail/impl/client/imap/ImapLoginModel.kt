/*
 * Requests an OAuth URL for an email address, answering through OAuthUrlCallback.
 */
package com.ss.android.lark.mail.impl.client.imap

import callback.OAuthUrlCallback
import com.larksuite.framework.mvp.IModel

interface ImapLoginModel : IModel {
    fun requestOAuthUrl(emailAddress: String?, callback: OAuthUrlCallback)
}
