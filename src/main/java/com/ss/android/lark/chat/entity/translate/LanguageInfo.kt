package com.ss.android.lark.chat.entity.translate

/**
 * A language that messages translate into, by code and name.
 */
data class LanguageInfo(val code: String, val name: String)
