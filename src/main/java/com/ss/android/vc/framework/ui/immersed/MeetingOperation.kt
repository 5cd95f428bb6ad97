package com.ss.android.vc.framework.ui.immersed

/**
 * What the user did on the in-meeting screen: a tap on a blank area.
 */
enum class MeetingOperation {
    Blank
}
