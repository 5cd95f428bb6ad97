/*
 * Maps each provider to the display name and icon resources that the login screens show. A new
 * TripartiteProviderConfig is built on every call, and nothing is cached. The provider passed in
 * is kept on the result, so the result's receiver() still looks up that exact provider in the IMAP
 * server settings. getConfig adds a fallback to the OTHER entry when the provider is null.
 */
package com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig

import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider.*
import com.ss.android.lark.saxmsa667.R

/** The display config of each provider. */
object TripartiteProviderConfigFactory {
    @JvmStatic
    fun from(provider: TripartiteProvider): TripartiteProviderConfig = when (provider) {
        Gmail -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_Google, R.drawable.ud_icon_email_gmail_colorful)
        // These three providers share one name and icon, so their screens look alike. The config
        // still carries the provider it was given, so each one keeps its own settings key in
        // receiver().
        Office365, Office365CN, Outlook -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_Office365, R.drawable.ud_icon_email_office365_colorful)
        ExchangeOnPrem -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_Exchange, R.drawable.ud_icon_email_exchange_colorful)
        Tencent -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_TecentExmail, R.drawable.ud_icon_email_tencentmail_colorful)
        NetEase -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_163Mail, R.drawable.ud_icon_email_neteasemail_colorful)
        Ali -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_AliMail, R.drawable.ud_icon_email_alibabamail_colorful)
        Zoho -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_ZohoMail, R.drawable.ud_icon_email_zoho_colorful)
        // OTHER also serves any null provider, through getConfig.
        OTHER -> TripartiteProviderConfig(provider, R.string.Mail_ThirdClient_Others, R.drawable.ud_icon_email_othermail_colorful)
    }

    /** The config of [provider]; with none given, the one of other providers. */
    @JvmStatic
    fun getConfig(provider: TripartiteProvider?): TripartiteProviderConfig = from(provider ?: OTHER)
}
