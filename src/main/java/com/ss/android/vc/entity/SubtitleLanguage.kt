package com.ss.android.vc.entity

/**
 * A language of the subtitles.
 */
class SubtitleLanguage
