package com.ss.android.vc.meeting.module.base.content

/**
 * What the main content view of the in-meeting screen shows.
 */
enum class ContentViewType {
    GRID, SPEAKER, SHARE_SCREEN, WHITEBOARD, FOLLOW
}
