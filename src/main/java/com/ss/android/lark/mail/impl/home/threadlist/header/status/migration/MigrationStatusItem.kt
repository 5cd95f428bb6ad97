package com.ss.android.lark.mail.impl.home.threadlist.header.status.migration

import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.ss.android.lark.mail.impl.client.imap.migration.OldMailServiceType

/** The mail home's status row of an IMAP migration. */
class MigrationStatusItem(private val state: IMAPMigrationState) {
    fun migrationState(): IMAPMigrationState = state

    companion object {
        /** A migration that starts from a known provider tells the user where the old mail goes. */
        @JvmStatic
        fun shouldShowOldMessageDialog(state: IMAPMigrationState, type: OldMailServiceType?): Boolean =
            state.status == IMAPMigrationState.StatusEnum.INIT && type != null
    }
}
