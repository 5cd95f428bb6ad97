package com.ss.android.vc.meeting.module.multi.whiteboard

/**
 * A whiteboard's drawing view; its listener hears the board drawn on.
 */
interface WhiteBoardView {
    interface Listener {
        fun onBoardChanged()
    }
}
