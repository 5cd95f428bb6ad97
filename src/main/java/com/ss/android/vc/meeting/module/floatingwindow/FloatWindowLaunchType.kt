package com.ss.android.vc.meeting.module.floatingwindow

/**
 * Why the meeting goes to its floating window.
 */
enum class FloatWindowLaunchType { NORMAL, SHARE, LOBBY }
