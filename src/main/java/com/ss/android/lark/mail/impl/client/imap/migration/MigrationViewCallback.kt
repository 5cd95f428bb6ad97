package com.ss.android.lark.mail.impl.client.imap.migration

/** What the migration screen's buttons ask of the presenter. */
interface MigrationViewCallback {
    fun onBackClick()

    /** Whether the screen offers to cancel the migration. */
    fun isCancelMigrateButtonShow(): Boolean
}
