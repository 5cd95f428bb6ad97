package com.ss.android.vc.meeting.module.multi.gridwidget.content

/**
 * A content that the grid widget shows as one of its cells.
 */
interface GridWidgetContent {
    /** The view of such a content. */
    interface ContentView
}
