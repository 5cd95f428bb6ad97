package com.ss.android.vc.meeting.module.statuspanel.model

/**
 * The countdown actions of the status panel.
 */
enum class CountDownType { Stop, Extend, Close, Reset }
