package com.ss.android.lark.widget.span

/**
 * An abbreviation found in a message, with what it stands for.
 */
data class AbbreviationInfo(val abbreviation: String, val fullName: String, val description: String?)
