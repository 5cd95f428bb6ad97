package com.ss.android.vc.meeting.module.topbar

/**
 * The top bar's control.
 */
class TopBarControl {
enum class NetworkIconType
}
