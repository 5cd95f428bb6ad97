/*
 * Follows the meeting's whiteboard through in-meeting info and reports it to its presenter, the
 * control listener. On creation it registers for in-meeting updates and reads the current info.
 * Each update is posted to the UI thread and goes through setWhiteboardInfo, which calls
 * onWhiteboardLoaded or onWhiteboardDismiss only when the board appears, disappears or changes id.
 * Visibility and view mode are local flags, and a mode change is passed on only when the flag
 * flips. onDestroy unregisters, then the base class clears the listener.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import android.content.res.Configuration
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import meetingstate.SharingController

/**
 * The whiteboard shared in a meeting, as the server tells it: shared or not, shown or not, and in
 * view mode (only shown) or drawn on. Its presenter hears it loaded, dismissed, reset and its mode.
 */
class WhiteboardControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<WhiteboardContract.WhiteboardCallback, Any>(meetingService, null), WhiteboardContract, SharingController.Listener {

    private var whiteboardInfo: WhiteboardInfo? = null
    /**
     * Set from the page; isWhiteboardVisible also needs info present, so a board with no info
     * reads not visible whatever this flag says.
     */
    private var visible = true
    /**
     * Starts in view mode; the page reads this when it first builds its surface.
     */
    private var viewMode = true

    override fun getTAG(): String = "WhiteboardControl"

    override fun onPresenterCreate() {
        meetingService.addInMeetingListener(this)
        // Read right after registering: the stored info starts null, so a board already shared
        // fires onWhiteboardLoaded here.
        setWhiteboardInfo(meetingService.meetingData.getInMeetingInfo().whiteboardInfo)
    }

    override fun onDestroy() {
        meetingService.removeInMeetingListener(this)
        // Unregisters before super clears the control listener, so updates stop before the
        // presenter is dropped.
        super.onDestroy()
    }

    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
        // The change is posted to the UI thread because the presenter's callbacks touch views.
        ThreadUtils2.runOnUiThread(Runnable { setWhiteboardInfo(meetingInfo?.whiteboardInfo) })
    }

    override fun setWhiteboardInfo(whiteboardInfo: WhiteboardInfo?) {
        // True when the ids differ or when exactly one side is null. For example, null to board A
        // fires, and A to B fires; a new info with A's id only replaces the stored object.
        val changed = whiteboardInfo?.whiteboardId != this.whiteboardInfo?.whiteboardId || (whiteboardInfo == null) != (this.whiteboardInfo == null)
        this.whiteboardInfo = whiteboardInfo
        if (!changed) return
        // Board B replacing A fires onWhiteboardLoaded again, with no dismiss in between.
        if (whiteboardInfo != null) _getControlListener()?.onWhiteboardLoaded() else _getControlListener()?.onWhiteboardDismiss()
    }

    override fun getWhiteboardInfo(): WhiteboardInfo? = whiteboardInfo

    override fun isWhiteboardReady(): Boolean = whiteboardInfo != null

    override fun isWhiteboardShared(): Boolean = whiteboardInfo != null

    override fun isWhiteboardVisible(): Boolean = visible && whiteboardInfo != null

    fun setWhiteboardVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun refreshWhiteboard() {
        // Replays the loaded callback for a board that is already there; does nothing when there
        // is no board.
        if (isWhiteboardReady()) _getControlListener()?.onWhiteboardLoaded()
    }

    override fun reloadWhiteboard() {
        // The drawing is cleared first, then the board is shown again if one is still shared.
        _getControlListener()?.onBoardReset()
        refreshWhiteboard()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        _getControlListener()?.onConfigurationChanged(newConfig)
    }

    override fun setWhiteBoardViewMode(isViewMode: Boolean, fromFloatOrGrid: Boolean) {
        // Setting the current mode again is ignored, so the listener hears only real flips;
        // fromFloatOrGrid plays no part here.
        if (viewMode == isViewMode) return
        viewMode = isViewMode
        _getControlListener()?.onViewModeChanged(isViewMode)
    }

    override fun isViewModeOn(): Boolean = viewMode
}
