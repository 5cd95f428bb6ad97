package com.ss.android.vc.meeting.module.subtitle.base

/**
 * What the subtitle views share.
 */
interface SubtitleBaseView
