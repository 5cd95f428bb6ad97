package com.ss.android.lark.mail.impl.utils

import com.ss.android.lark.utils.UIHelper

/** The mail module's strings. */
object MailStringUtils {
    @JvmStatic
    fun getString(resId: Int): String = UIHelper.getString(resId)
}
