package com.ss.android.lark.mail.impl

/**
 * The keys of the mail module's feature gates, as the settings sync names them.
 */
object MailFeatureGatingKey {
    const val FEATURE_KEY_MAIL_CLIENT = "larkmail.cli.mail_client"
    const val FEATURE_KEY_EAS = "larkmail.cli.eas"
    const val FEATURE_KEY_IMAP_MIGRATION = "larkmail.cli.imap_migration"
    const val FEATURE_KEY_MAIL_ADDRESS_NAME = "larkmail.cli.address_name"
    const val FEATURE_KEY_ADDRESS_NAME_SECURITY = "larkmail.cli.address_name_security"
    const val FEATURE_KEY_LARGE_ATTACHMENT_MANAGE = "larkmail.cli.large_attachment_manage"
}
