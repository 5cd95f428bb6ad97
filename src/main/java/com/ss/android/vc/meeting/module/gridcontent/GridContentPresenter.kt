/*
 * Bridges the grid content callbacks to the three collaborators handed to the MvpPresenter base.
 * control handles paging, grid models and layout. viewControl handles page views, streams and
 * configuration. router handles meeting-wide state such as sharing, audio, whiteboard and
 * permissions. Nearly every member is a one-line forward and the class declares no fields of its
 * own. control is dereferenced directly, while viewControl and router are reached through safe
 * calls, so with either missing a query yields null (or false where an elvis default is given) and
 * a command does nothing.
 */
package com.ss.android.vc.meeting.module.gridcontent

import android.content.res.Configuration
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.multi.presenter.MeetingGridModel
import com.ss.android.vc.meeting.module.multi.presenter.GridPresenter
import com.ss.android.vc.meeting.module.multi.GridPageView
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl
import datacontrol.MeetingDataControl
import participant.ParticipantListener
import meeting.events.MeetingSession

/**
 * The base receives control, viewControl and router in that order, typed by the three generic
 * arguments ControlEventHolder, GalleryPresenter and GridContentRouter.
 */
class GridContentPresenter(control: ControlEventHolder, viewControl: GalleryPresenter, router:GridContentRouter) :
    MvpPresenter<ControlEventHolder, GalleryPresenter, GridContentRouter>(control, viewControl, router ),
    GridContentContract.GridContentCallback,
    CommentInterceptor.Callback {
    override fun getTAG(): String = "GridContentPresenter"

    override val isWhiteboardShowing: Boolean?
        get() = router?.isWhiteboardShowing()

    override val participantCount: Int?
        get() {
            // Every link is a safe call, so the result is null when the meeting service, RTC
            // session, store, meeting info or participant list is missing; otherwise it is the
            // list size, e.g. 5 for five participants.
            return meetingService?.rtcSession?.meetingStore?.meetingInfo?.participants?.size
        }

    override fun refresh() {
        // control is called without a null check, unlike the router and view control forwards in
        // this class.
        control.refresh()
    }

    override val isCurrentPageFull: Boolean?
        get() {
            return router?.isCurrentPageFull()
        }

    override val isSelfVideoOn: Boolean?
        get() {
            return viewControl?.isSelfVideoVisible
        }
    override val isFullscreenShowing: Boolean?
        get() = router?.isFullscreenShowing()
    override val isAudioOn: Boolean?
        get() = router?.isAudioOn()
    override val pageCount: Int
        get() {
            // Read from control, while updatePageCount writes to the view control, so this getter
            // does not reflect that write unless control tracks it too.
            return control.pageCount
        }
    override val isGridPageVisible: Boolean?
        get() {
            return viewControl?.isPageVisible
        }
    override val isScreenShareActive: Boolean?
        get() {
            return router?.isScreenShareActive()
        }
    override val currentPage: Int
        get() {
            return control.currentPage
        }
    override val bottomBarControl: BottomBarControl?
        get() {
            return router?.getBottomBarControl()
        }
    override val maxGridCount: Int?
        get() {
            return router?.maxGridCount
        }

    override fun updateVideoStream(
        isLocal: Boolean,
        rtcJoinId: String,
        width: Int,
        height: Int,
        rfps: Int
    ) {
        // Only the page currently shown gets the new width, height and frame rate; streams laid
        // out on other pages are not touched by this call.
        viewControl?.getCurrentPageView()?.updateStream(isLocal, rtcJoinId, width, height, rfps)
    }

    override fun isLocalVideoOnState(): Boolean? {
        return router?.isLocalVideoOn()
    }

    override fun isHostSharing(ignoreHost: Boolean): Boolean? {
        return router?.isHostSharing(ignoreHost)
    }

    override fun isScreenSharing(): Boolean? {
        return router?.isScreenSharing
    }

    override fun updateParticipants(participants: List<Participant>) {
        // The router passes the list to the custom participant order presenter if one exists,
        // otherwise it is dropped.
        router?.updateParticipants(participants)
    }

    override val isSpeakerModeOn: Boolean?
        get() = router?.isSpeakerModeOn()

    override fun refreshPageView() {
        viewControl?.refreshPageContent()
    }

    override fun resetGridView() {
        viewControl?.resetPages()
    }

    override fun onGridReset() {
        viewControl?.clearViews()
    }

    override fun isRecordingEnabled(): Boolean? {
        return router?.isRecordingEnabled()
    }

    override fun isAnnotationAllowed(): Boolean? {
        return router?.isRecordingEnabled()
    }

    override val isLayoutLocked: Boolean?
        get() {
            return router?.isLayoutLocked()
        }
    override val isInMeetingShare: Boolean
        get() {
            // The elvis default gives false when no router is present, so this property never
            // returns null.
            return router?.isInMeetingShare ?: false
        }
    override val isLandscapeMode: Boolean?
        get() {
            return viewControl?.isLandscape
        }
    override val meetingInfo: MeetingSession?
        get() {
            return meetingService?.rtcSession
        }
    override val isVideoMuted: Boolean?
        get() {
            return router?.isVideoMuted
        }

    override fun updatePageCount(pageCount: Int) {
        // Stores the count on the view control, not on control.
        viewControl?.pageCount = pageCount
    }

    override fun isDialogShowing(): Boolean? {
        return router?.isDialogShowing()
    }

    override fun onParticipantOrderChanged(participants: List<Participant>?) {
        // The router hands the list to the custom participant order presenter, which it
        // dereferences directly; a null list is passed through as is.
        router?.notifyParticipantOrder(participants)
    }

    override fun getGridPresenter():GridPresenter? {
        return control.gridPresenter
    }

    override fun getWhiteboardInfo(): WhiteboardInfo? {
        return router?.getWhiteboardInfo()
    }

    override fun onGridModelChanged(gridModel: MeetingGridModel?) {
        control.notifyGridModelChanged(gridModel)
    }

    override fun removeConnectStateListener(listener: WeakNetworkListener) {
        router?.removeConnectStateListener(listener)
    }

    override fun addConnectStateListener(listener: WeakNetworkListener) {
        router?.addConnectStateListener(listener)
    }

    override val isGridVideoOn: Boolean?
        get() {
            return router?.isGridVideoOn()
        }

    override fun refreshGridItems() {
        viewControl?.refreshItems()
    }

    override fun onGridPageSwitched(
        oldGridModel: MeetingGridModel?,
        targetGridModel: MeetingGridModel?,
        pageView: GridPageView?
    ) {
        // Both the outgoing and incoming grid models go to control together with the target page
        // view, so control sees the full switch in one call.
        control.onPageSwitch(oldGridModel, targetGridModel, pageView)
    }

    override fun setGridOpen(isGridOpen: Boolean) {
        router?.setGridOpen(isGridOpen)
    }

    override fun hideTopBar() {
        router?.hideTopBar()
    }

    override fun showEmptyGrid() {
        viewControl?.showEmpty()
    }

    override fun setCurrentPage( newPage:Int,  isForce:Boolean):Boolean {
        // The result is whatever control.setPage reports; isForce is passed through unchanged and
        // no page range is checked here.
        return control.setPage(newPage, isForce)
    }

    override fun applyGridModel(gridModel: MeetingGridModel?) {
        // A null grid model is forwarded to control as is.
        control.applyModel(gridModel)
    }

    override fun isOrderSupported(type: Int): Boolean? {
        return router?.isOrderSupported(type)
    }

    override fun getPageViewByRtcJoinId(rtcJoinId: String): GridPageView? {
        return viewControl?.findPageView(rtcJoinId)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        viewControl?.onConfigurationChanged(newConfig)
    }

    override fun getMeetingSessionOrNull(): MeetingDataControl? {
        return router?.getMeetingSessionOrNull()
    }

    override fun hasReceivingScreen(): Boolean {
        // A missing router counts as not receiving a screen.
        return router?.isReceivingScreen ?: false
    }

    override fun refreshGridModel(forceUpdate: Boolean) {
        // forceUpdate is passed straight to control, which decides whether an unchanged model is
        // reloaded.
        control.reloadGridModel(forceUpdate)
    }

    override fun clearFullscreenVideo() {
        router?.clearFullscreenVideo()
    }

    override fun dismissBottomPanel() {
        router?.dismissBottomPanel()
    }

    override fun subscribeParticipantVideo(participant: Participant?, listener: ParticipantListener?) {
        router?.subscribeParticipantVideo(participant, listener)
    }

    override fun refreshGridLayout() {
        control.reloadGridLayout()
    }

    override val isGridFull: Boolean
        get() {
            return control.isGridFull
        }

    override fun resetSpeakerView() {
        router?.resetSpeakerView()
    }

    override fun onStreamRemoved(rtcJoinId: String) {
        viewControl?.removeStream(rtcJoinId)
    }

    override fun requestPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit) {
        // If the router is null, or the router has no host share-screen control, onPermission is
        // never invoked.
        router?.requestPermission(isChecked, onPermission)
    }

    override fun onPageScrolled() {
        viewControl?.onScrolled()
    }

    override fun stopShare() {
        router?.stopShare()
    }
}
