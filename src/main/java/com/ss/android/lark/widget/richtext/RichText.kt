package com.ss.android.lark.widget.richtext

/**
 * Formatted text: its plain text, and the user ids mentioned in it.
 */
data class RichText(val text: String, val atIds: List<String> = emptyList())
