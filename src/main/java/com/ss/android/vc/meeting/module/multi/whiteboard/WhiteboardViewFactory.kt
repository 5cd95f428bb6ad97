/*
 * Attaches a whiteboard view and returns it, or null. Board state and background bitmap are
 * optional, and touch defaults to enabled.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import android.graphics.Bitmap
import android.view.View
import followmodel.CcmWhiteBoardState

interface WhiteboardViewFactory {
    fun attachWhiteBoardView(
        whiteboardViewListener: WhiteBoardView.Listener?,
        ccmWhiteBoardState: CcmWhiteBoardState? = null,
        wbBgBitmap: Bitmap? = null,
        touchEnable: Boolean = true
    ): View?
}
