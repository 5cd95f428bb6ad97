package com.ss.vc.core.inmeeting.module.follow.view.ccm

/**
 * The translation of a followed document.
 */
object TranslationStatusInfo {
    enum class TranslationStatus {
        UNKNOWN, ORIGINAL, TRANSLATED
    }
}
