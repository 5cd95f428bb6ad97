package com.ss.android.lark.mail.impl.client.imap

import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfig
import com.ss.android.lark.mail.impl.entity.ImapAccountInfo

/** What an IMAP login starts from: the provider, the mode, what was typed before, the help language. */
data class LoginConfig(
    val providerConfig: TripartiteProviderConfig,
    val advancedMode: Boolean,
    val accountInfo: ImapAccountInfo?,
    val isLanguageSetting: Boolean,
)
