package com.ss.android.vc.framework.ui.immersed

/**
 * What the user did on the in-meeting screen: a tap on a blank area, or one that a dialog handled.
 */
enum class MeetingOperation {
    Blank, Handled
}
