/*
 * Null or blank text fails; otherwise all of it must match Patterns.EMAIL_ADDRESS.
 */
package com.ss.android.lark.calendar.impl.utils

import android.util.Patterns

object EmailUtils {
    @JvmStatic
    fun isValidEmail(text: CharSequence?): Boolean = !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
