/*
 * Declares, only as a nested Callback interface, the calls a grid view can make: read the page
 * count and current page, refresh the grid and its model, move pages, reach the meeting,
 * connection, bottom bar and share, and ask for permission. Several reads return nullable Booleans
 * or Ints, so a caller must treat null apart from false or zero.
 */
package com.ss.android.vc.meeting.module.gridcontent

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.multi.GridPageView
import com.ss.android.vc.meeting.module.multi.presenter.GridPresenter
import com.ss.android.vc.meeting.module.multi.presenter.MeetingGridModel
import datacontrol.MeetingDataControl
import meeting.events.MeetingSession
import participant.ParticipantListener

/**
 * What the grid's view asks of its presenter beside the grid content callback: the grid's pages and
 * model, and the meeting around it.
 */
interface CommentInterceptor {
    /**
     * Every member is abstract, so an implementation must supply them all.
     */
    interface Callback {
        val pageCount: Int
        val currentPage: Int
        val isGridFull: Boolean
        /**
         * Nullable, unlike pageCount and currentPage, so a missing value is not a count.
         */
        val maxGridCount: Int?
        val bottomBarControl: BottomBarControl?
        val isSpeakerModeOn: Boolean?
        val isLayoutLocked: Boolean?
        val isInMeetingShare: Boolean
        val meetingInfo: MeetingSession?
        val isVideoMuted: Boolean?
        fun refresh()
        fun refreshGridLayout()
        fun refreshGridModel(forceUpdate: Boolean)
        /**
         * Reports through its Boolean whether the page was set; isForce is passed with the target
         * page.
         */
        fun setCurrentPage(newPage: Int, isForce: Boolean): Boolean
        fun getGridPresenter(): GridPresenter?
        fun applyGridModel(gridModel: MeetingGridModel?)
        fun onGridModelChanged(gridModel: MeetingGridModel?)
        /**
         * Gets the model left, the model moved to and the page view, so an implementation may use
         * any of them.
         */
        fun onGridPageSwitched(oldGridModel: MeetingGridModel?, targetGridModel: MeetingGridModel?, pageView: GridPageView?)
        fun updateParticipants(participants: List<Participant>)
        fun isOrderSupported(type: Int): Boolean?
        fun setGridOpen(isGridOpen: Boolean)
        fun isRecordingEnabled(): Boolean?
        fun isDialogShowing(): Boolean?
        fun getWhiteboardInfo(): WhiteboardInfo?
        fun getMeetingSessionOrNull(): MeetingDataControl?
        fun hasReceivingScreen(): Boolean
        /**
         * Adds and removes are paired; a listener added here is expected to be removed by the same
         * instance.
         */
        fun addConnectStateListener(listener: WeakNetworkListener)
        fun removeConnectStateListener(listener: WeakNetworkListener)
        fun subscribeParticipantVideo(participant: Participant?, listener: ParticipantListener?)
        fun clearFullscreenVideo()
        fun dismissBottomPanel()
        fun hideTopBar()
        /**
         * The answer comes later through onPermission, not as a return value.
         */
        fun requestPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit)
        fun stopShare()
    }
}
