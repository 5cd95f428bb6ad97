package com.ss.android.vc.entity.subtitle

/**
 * The meeting's subtitle settings.
 */
class VideoChatSubtitleSetting {
/** Whether the subtitles may be turned on: within their trial, or not once the trial is used up. */
enum class SubtitlePermission { TRIAL, DENIED }
class SubtitleInfo {
    /** Whether the spoken language may be set, so that the subtitles are translated; null if unknown. */
    var supportSetSpokenLanguage: Boolean? = null
}

    var subtitleInfo = SubtitleInfo()
}
