package com.ss.android.lark.mail.impl.client.freebind

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import com.ss.android.lark.saxmsa667.R

/** The agreement under the provider list: a box the user ticks to accept the login notice. */
class BindTipsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val checkBox = CheckBox(context).apply {
        id = R.id.mail_bind_tips_checkbox
        setText(R.string.Mail_Login_Agreement_Text)
    }

    init {
        addView(checkBox)
    }

    fun isChecked(): Boolean = checkBox.isChecked

    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }
}
