package com.ss.android.vc.entity

/**
 * A language of the meeting's interpretation channel.
 */
class LanguageType(@JvmField var languageType: String? = null)
