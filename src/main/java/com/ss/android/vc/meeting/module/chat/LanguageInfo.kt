package com.ss.android.vc.meeting.module.chat

/**
 * A language that the meeting's messages and subtitles can be translated into.
 */
data class LanguageInfo(val key: String, val displayName: String?)
