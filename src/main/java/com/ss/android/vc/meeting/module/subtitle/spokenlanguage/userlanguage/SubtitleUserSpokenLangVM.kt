package com.ss.android.vc.meeting.module.subtitle.spokenlanguage.userlanguage

/**
 * A spoken language item.
 */
class SubtitleUserSpokenLangVM
