package com.ss.android.vc.entity

/**
 * A language of the subtitles: its code and its name.
 */
class SubtitleLanguage(val language: String, val name: String)
