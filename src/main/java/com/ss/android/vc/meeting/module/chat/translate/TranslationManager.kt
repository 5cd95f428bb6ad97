package com.ss.android.vc.meeting.module.chat.translate

import com.ss.android.vc.meeting.module.chat.LanguageInfo

/**
 * The meeting's translation: whether it is on, and the languages offered.
 */
object TranslationManager {
    @Volatile
    private var enabled = false

    @Volatile
    var languageList: List<LanguageInfo?>? = null

    fun isTranslationEnabled(): Boolean = enabled

    fun setTranslationEnabled(enabled: Boolean) { this.enabled = enabled }
}
