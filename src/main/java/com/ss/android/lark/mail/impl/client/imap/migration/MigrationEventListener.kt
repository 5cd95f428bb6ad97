package com.ss.android.lark.mail.impl.client.imap.migration

import com.ss.android.lark.mail.impl.home.threadlist.header.status.migration.MigrationStatusItem

/** Hears the mail home's migration events: its status row tapped, or a new authorization asked for. */
interface MigrationEventListener {
    fun onMigrationItemClick(item: MigrationStatusItem)

    fun onReAuthClickEnter()
}
