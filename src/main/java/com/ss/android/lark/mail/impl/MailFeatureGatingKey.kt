/*
 * Names the feature gates of the mail module as string constants that the rest of the module
 * passes to the gating lookup. Each value must match, character for character, the key that the
 * settings sync sends, or the gate is never found. The object holds no state and has no logic.
 */
package com.ss.android.lark.mail.impl

/**
 * The keys of the mail module's feature gates, as the settings sync names them.
 */
object MailFeatureGatingKey {
    /**
     * Every key here shares the "larkmail.cli." prefix. As const val, each value is inlined into
     * its callers at compile time, so changing one means the callers must be rebuilt before they
     * see it.
     */
    const val FEATURE_KEY_MAIL_CLIENT = "larkmail.cli.mail_client"
    const val FEATURE_KEY_EAS = "larkmail.cli.eas"
    const val FEATURE_KEY_IMAP_MIGRATION = "larkmail.cli.imap_migration"
    const val FEATURE_KEY_MAIL_ADDRESS_NAME = "larkmail.cli.address_name"
    const val FEATURE_KEY_ADDRESS_NAME_SECURITY = "larkmail.cli.address_name_security"
    const val FEATURE_KEY_LARGE_ATTACHMENT_MANAGE = "larkmail.cli.large_attachment_manage"
    const val FEATURE_KEY_SETTING_SEND_NAME = "larkmail.cli.setting_send_name"
    const val FEATURE_KEY_UNIFIED_STORAGE = "larkmail.cli.unified_storage"
    const val FEATURE_KEY_READ_RECEIPT = "larkmail.cli.read_receipt"
    const val FEATURE_KEY_MAIL_SECURITY_FILE = "larkmail.cli.security_file"
    const val FEATURE_KEY_MAIL_PRIORITY = "larkmail.cli.priority"
    const val FEATURE_KEY_EML_ADD_REPLY = "larkmail.cli.eml_add_reply"
    const val FEATURE_KEY_EML_AS_ATTACHMENT = "larkmail.cli.eml_as_attachment"
    const val FEATURE_KEY_DOC_AUTH_OPT = "larkmail.cli.doc_auth_opt"
    const val FEATURE_KEY_AI_PROMPT_OPT = "larkmail.cli.ai_prompt_opt"
    const val FEATURE_KEY_MAIL_ATTACHMENT_LOCATION = "larkmail.cli.attachment_location"
    const val FEATURE_KEY_CONTACT_LOCAL_SEARCH = "larkmail.cli.contact_local_search"
}
