/*
 * Maps old mail provider keys to display-name and icon resources. findByValue looks up a type by
 * its key, and two fixed lists name the well-known providers and those shown in settings.
 */
package com.ss.android.lark.mail.impl.client.imap.migration

import com.ss.android.lark.saxmsa667.R

enum class OldMailServiceType(
        val value: String,
        val nameResId: Int,
        val iconResId: Int
) {

    /**
     * Office365, International and Chinese_0365 share the same name and icon, but their value keys
     * differ, so findByValue can still tell them apart.
     */
    Office365("Office365", R.string.Mail_ThirdClient_Office365, R.drawable.ud_icon_email_office365_colorful),
    Exmail("exmail", R.string.Mail_ThirdClient_TecentExmail, R.drawable.ud_icon_email_tencentmail_colorful),
    Exchange("exchange", R.string.Mail_ThirdClient_Exchange, R.drawable.ud_icon_email_exchange_colorful),
    Gmail("gmail", R.string.Mail_ThirdClient_Google, R.drawable.ud_icon_email_gmail_colorful),
    Qiye163("qiye.163", R.string.Mail_ThirdClient_163Mail, R.drawable.ud_icon_email_neteasemail_colorful),
    Alimail("alimail", R.string.Mail_ThirdClient_AliMail, R.drawable.ud_icon_email_alibabamail_colorful),
    Zoho("Zoho", R.string.Mail_ThirdClient_ZohoMail, R.drawable.ud_icon_email_zoho_colorful),
    Other("other", R.string.Mail_ThirdClient_Others, R.drawable.ud_icon_email_othermail_colorful),
    International("international.o365", R.string.Mail_ThirdClient_Office365, R.drawable.ud_icon_email_office365_colorful),
    Chinese_0365("chinese.o365", R.string.Mail_ThirdClient_Office365, R.drawable.ud_icon_email_office365_colorful)
    ;

    companion object {

        private val WELL_KNOWN_MAIL_TYPE_LIST = listOf(Exmail, Qiye163, Alimail)
        /**
         * A subset of the well-known list, leaving out Alimail.
         */
        private val SETTING_VIEW_MAIL_TYPE_LIST = listOf(Exmail, Qiye163)

        /**
         * The match on value is exact and case-sensitive: "Office365" finds Office365, but
         * "office365" or null returns null. All keys are distinct, so at most one entry can match.
         */
        fun findByValue(value: String?): OldMailServiceType? {
            return values().firstOrNull {
                it.value == value
            }
        }

        fun getWellKnownMailTypes(): List<OldMailServiceType> {
            return WELL_KNOWN_MAIL_TYPE_LIST
        }

        fun getSettingViewMailTypes(): List<OldMailServiceType> {
            return SETTING_VIEW_MAIL_TYPE_LIST
        }
    }
}
