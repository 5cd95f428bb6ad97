/*
 * Declares the gallery control surface: the participant and meeting queries of
 * GalleryDataProvider, the MeetingMvpView contract, and gallery-specific operations. These
 * operations cover paging and scrolling, grid sizing and item moves, menus and popups, visibility,
 * stream access and active-speaker listener registration. Many getters return nullable values, so
 * callers must handle a missing session, stream manager or participant list.
 */
package com.ss.android.vc.meeting.module.gallery

import android.view.View
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.rtcstream.StreamManagerGlobal
import com.ss.android.vc.meeting.module.gridcontent.TriggerType
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator
import meeting.events.MeetingSession
import meetingstate.CallMeStateHolder

interface GalleryControl2 : GalleryDataProvider, MeetingMvpView {
    fun scrollToPosition(startPosition: Int)
    fun getStreamManager(): StreamManagerGlobal?
    fun addActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener)
    fun setGridSize(size: Int)
    fun showMenu(anchor: View, isImmersed: Boolean)
    fun isGalleryShowing(): Boolean
    fun getParticipants(): List<Participant>?
    fun setAvailable(avaliable: Boolean)
    fun hideGallery()
    fun removeActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener)
    fun showPopup(anchor: View, isImmersed: Boolean)
    fun isFullScreen(): Boolean
    /**
     * Nullable, so callers must handle an unknown state as well as true or false.
     */
    fun getSpeakerState(): Boolean?
    fun getParticipantItems(): Map<String, GalleryTile>?
    fun dismissPopup()
    fun getMeetingComponent(): MeetingSession?
    fun setCanSubscribe(canSubscribe: Boolean)
    fun getPageCount(): Int?
    fun setScrollEndPosition(endPosition: Int)
    fun startRefresh()
    fun clearLayout()
    fun getVideoChat(): VideoChat?
    fun isDraggable(): Boolean
    fun isSpeakerShown(): Boolean
    fun getGridLayout(): CallMeStateHolder?
    fun onPageChanged()
    fun onItemRemoved(srcPosition: Int)
    fun setShowTitle(show: Boolean)
    /**
     * Applies one grid update in a single call: the active speaker's join id with a flag saying
     * whether it is valid, the new participant list, what triggered the update, the join ids of
     * newly entered participants (nullable) and a sort path id.
     */
    fun applyGridData(
        newAsJoinId: String,
        hasValidAS: Boolean,
        newParticipants: List<Participant>,
        triggerType: TriggerType,
        newEnterParticipants: HashSet<String>?,
        gridSortPathID: String
    )
    fun detachView()
    fun moveItem(srcPosition: Int, targetPosition: Int)
}
