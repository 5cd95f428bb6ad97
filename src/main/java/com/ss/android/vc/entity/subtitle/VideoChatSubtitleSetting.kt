package com.ss.android.vc.entity.subtitle

/**
 * The meeting's subtitle settings.
 */
class VideoChatSubtitleSetting {
enum class SubtitlePermission
class SubtitleInfo
}
