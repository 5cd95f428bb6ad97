package com.ss.android.lark.mail.impl.service

import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.userscope.utils.UserScope2

/**
 * The move of an old IMAP mailbox into the user's current account: on while its gate is, with the
 * state that the native core reports.
 */
class MigrationManager(private val scope: UserScope2) {
    private val stateHolder = StateHolder()

    fun isImapMigrationFGOn(): Boolean = scope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_IMAP_MIGRATION)

    /** A migration is set up for the current account. */
    fun isImapMigrationEnable(): Boolean = scope.getApiClient().getMigrationState(scope.accountManager().currentAccountId()) != null

    fun stateHolder(): StateHolder = stateHolder

    inner class StateHolder {
        /** The current account's migration state; NONE when it has none. */
        fun currentState(): IMAPMigrationState =
            scope.getApiClient().getMigrationState(scope.accountManager().currentAccountId()) ?: IMAPMigrationState.Builder().build()
    }
}
