package com.ss.android.vc.meeting.module.multi.whiteboard

/**
 * The meeting's whiteboard as a followed document reaches it, to draw over the document.
 */
interface CalcScrollPosConf {
    fun isWhiteboardShown(): Boolean
}
