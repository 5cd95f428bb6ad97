package com.ss.android.lark.chat.entity.translate

/**
 * The login user's translation settings: the language translated into, the languages on offer,
 * whether messages translate by themselves, and how translations show (overall and per language).
 */
data class TranslateLanguageSetting(
    val targetLanguage: String,
    val languages: List<String>,
    val isAutoTranslate: Boolean,
    val displayRule: Int,
    val displayRules: Map<String, Int>,
)
