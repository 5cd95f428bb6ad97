/*
 * Sits between the received-screen control and its view. Control callbacks (new share data, share
 * end, follow changes, hiding the sketch panel) become view calls. View requests (stream subscribe
 * and unsubscribe, sketching, stopping a share, share listeners) become control calls. The
 * presenter keeps no state of its own, so every answer comes from the control or the view.
 */
package com.ss.android.vc.meeting.module.receivescreen

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl

/**
 * Joins the received screen's control and view: the share's data and end go to the view, the
 * view's sketch and stream requests to the control.
 */
class ReceiveScreenPresenter(control: ReceiveScreenControl, viewControl: ReceiveScreenView) :
    MvpPresenter<ReceiveScreenControl, ReceiveScreenView, Any>(control, viewControl, null),
    ReceiveScreenContract.ReceiveScreenPresenterContract, MeetingMvpView {

    override fun getTAG(): String = "ReceiveScreenPresenter"

    override fun updateShareData(screenShareData: InMeetingData.ScreenSharedData) {
        viewControl.showShare(screenShareData)
    }

    override fun onScreenShareEnded() {
        viewControl.hideShare()
    }

    override fun onFollowChanged(hasFollow: Boolean, screenShareData: InMeetingData.ScreenSharedData?) {
        // The screen is visible only when hasFollow is false and share data is given. For example,
        // hasFollow=false with data gives visible, while hasFollow=true hides it whatever the
        // data.
        viewControl.setScreenVisible(!hasFollow && screenShareData != null)
    }

    override fun subscribeScreenStream(rtcJoinId: String) {
        // With no content view nothing is subscribed. Here muted=false makes the control store the
        // sharer's user id as the shown stream, and isReceivingShare compares against that id.
        viewControl.getScreenView()?.let { control.updateScreenStreamSubscribe(false, it, rtcJoinId) }
    }

    override fun unsubscribeScreenStream(rtcJoinId: String) {
        // Here muted=true clears the control's stored id, so isReceivingShare turns false until
        // the stream is subscribed again.
        viewControl.getScreenView()?.let { control.updateScreenStreamSubscribe(true, it, rtcJoinId) }
    }

    override fun stopSharing(forceEnd: Boolean) = control.stopSharing(forceEnd)

    /**
     * Both conditions must hold: sketching is allowed only while it is enabled and a share, self
     * or remote, exists.
     */
    override fun isSketchAllowed(): Boolean = control.isSketchEnabled() && control.isSharing()

    override fun setSketchEnabled(enable: Boolean) = control.setSketchEnabled(enable)

    override fun showSketchPanel() {
        // The control ignores the open when sketching is disabled or no share exists, but the
        // toolbar is hidden in either case.
        control.openSketch()
        onSketchPanelOpened()
    }

    override fun onSketchPanelOpened() = viewControl.setToolBarVisible(false)

    override fun hideSketchPanel() = viewControl.setToolBarVisible(true)

    override fun closeSketchPanel() = control.closeSketchPanel()

    override fun saveSketchAndScreen() = control.saveSketchAndScreen()

    /**
     * Gives the content view's width and height, or (0, 0) before that view exists.
     */
    override fun getScreenSize(): Pair<Int, Int> = viewControl.getScreenView().let { Pair(it?.width ?: 0, it?.height ?: 0) }

    override fun refresh() = control.refresh()

    fun addShareListener(listener: callme.CallMeStateHolder.LobbyStateListenerHolder) = control.addShareListener(listener)

    fun removeShareListener(listener: callme.CallMeStateHolder.LobbyStateListenerHolder) = control.removeShareListener(listener)

    /** Leaving the share for the grid. */
    fun showGrid() {
        // If any link in the chain from the meeting service to the view mode control is null, the
        // view mode stays as it is.
        meetingService?.meetingSession?.rootControl?.viewModeControl?.switchViewMode(ViewModeControl.ViewMode.GRID, true)
    }
}
