package com.ss.android.lark.moments.impl.commonvo

/**
 * The bar under a translated post or comment: the languages translated from and to.
 */
class TranslationBarContent(val sourceLanguage: String, val targetLanguage: String)
