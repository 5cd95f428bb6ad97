package com.ss.android.vc.meeting.module.topbar

/**
 * The top bar's view control.
 */
class TopBarViewControl {
enum class TitleHideMode
}
