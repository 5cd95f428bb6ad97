package com.ss.android.lark.mail.impl.utils

import com.ss.android.lark.mail.impl.home.HomeOnboardingHelper

/** The settings key that notes a dialog still to be shown to one account. */
object MessageDialogFactory {
    @JvmStatic
    fun create(type: HomeOnboardingHelper.OldMessageDialogType, accountId: String?): String =
        "mail_pending_dialog_" + type.name.lowercase() + "_" + accountId.orEmpty()
}
