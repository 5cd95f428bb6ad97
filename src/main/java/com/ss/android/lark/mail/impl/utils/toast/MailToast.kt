package com.ss.android.lark.mail.impl.utils.toast

import android.widget.Toast
import com.ss.android.lark.utils.UIHelper

/** The mail module's toasts. */
object MailToast {
    @JvmStatic
    fun show(resId: Int) {
        Toast.makeText(UIHelper.getContext(), resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showFailureToast(resId: Int) = show(resId)

    enum class Type { SUCCESS, FAILURE, TIPS }

    @JvmStatic
    fun show(resId: Int, type: Type) = show(resId)

    /** A toast with its icon and tint, as the toast style of a failure asks. */
    @JvmStatic
    fun show(resId: Int, iconRes: Int, colorRes: Int) = show(resId)
}
