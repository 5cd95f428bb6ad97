package com.ss.android.vc.meeting.module.multi.gridwidget.content

/**
 * The grid widget that embeds a shared content; its listener hears the content shown or hidden.
 */
interface GridContentWidget {
    interface ContentListener {
        fun onContentShown(shown: Boolean) {}
    }
}
