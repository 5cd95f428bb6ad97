/*
 * Connects WhiteboardControl to WhiteboardViewControl. The control's callbacks (loaded, dismissed,
 * reset, mode change, configuration) become page calls. The page's toggle and visibility requests
 * go back to the control. As a share target it reports the whiteboard content type and the root
 * control's view mode. The base class's create() must run first, so that this presenter is the
 * control's listener and the page's dependency.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import android.content.res.Configuration
import com.ss.android.vc.meeting.module.base.content.ContentViewType
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import share.ShareTarget

/**
 * Joins the whiteboard's control and page: the board loaded, dismissed or reset shows on the page,
 * and the page switches between view mode and drawing. It is what the whiteboard is sketched on.
 */
class WhiteboardPresenter(control: WhiteboardControl, viewControl: WhiteboardViewControl) :
    MvpPresenter<WhiteboardControl, WhiteboardViewControl, Any>(control, viewControl, null),
    WhiteboardContract.WhiteboardCallback, ShareTarget {

    override fun getTAG(): String = "WhiteboardPresenter"

    override val contentViewType: ContentViewType get() = ContentViewType.WHITEBOARD

    /**
     * Falls back to GRID when the meeting service, session, root control or view-mode control is
     * missing.
     */
    override val viewMode: ViewModeControl.ViewMode
        get() = meetingService?.meetingSession?.rootControl?.viewModeControl?.viewMode ?: ViewModeControl.ViewMode.GRID

    override fun isViewModeOn(): Boolean = control.isViewModeOn()

    override fun getWhiteboardCheck(): Boolean = control.isWhiteboardReady()

    /**
     * Flips the control's mode. The page then hears the new mode back through onViewModeChanged,
     * so it is updated along a single path.
     */
    fun toggleViewMode() = control.setWhiteBoardViewMode(!control.isViewModeOn())

    fun setWhiteboardVisible(visible: Boolean) = control.setWhiteboardVisible(visible)

    override fun onViewModeChanged(isViewMode: Boolean) = viewControl.setViewMode(isViewMode)

    override fun onWhiteboardSource(source: String?) {}

    override fun onBoardReset() = viewControl.clearBoard()

    /**
     * Shows the page. The view control also passes the visibility back here, which sets the
     * control's visible flag.
     */
    override fun onWhiteboardLoaded() = viewControl.setWhiteboardVisible(true)

    override fun onWhiteboardDismiss() = viewControl.onWhiteboardClosed()

    /**
     * Only landscape or not is passed on, always marked as a rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) =
        viewControl.onOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true)
}
