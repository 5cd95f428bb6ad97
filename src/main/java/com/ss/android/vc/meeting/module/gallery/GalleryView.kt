/*
 * Declares the view side of the gallery and the listener it reports to. GalleryView exposes
 * participant tiles by page position or by key, and takes sorted participant lists with the active
 * speaker's join id. It also carries display flags for portrait mode, hiding self, open state,
 * alpha and speaker presence. It extends SharingController.Listener, so it also receives sharing
 * events. The nested GalleryViewListener repeats many of the same operations and adds video-size
 * and view-ready callbacks.
 */
package com.ss.android.vc.meeting.module.gallery

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.module.multi.customPariticipantOrder.CustomGridOrderControl
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener
import meetingstate.SharingController

interface GalleryView : MvpBaseView, SharingController.Listener {
    fun refreshGalleryLayout()
    fun showParticipantName(name: String, participant: Participant)
    /**
     * Tiles are reachable both by position here and by participant key in getGalleryItemByKey;
     * both return null when nothing is found.
     */
    fun getGalleryItem(pos: Int): GalleryTile?
    fun updateParticipants(
        sortedParticipants: List<Participant>,
        hasValidAS: Boolean,
        asRtcJoinId: String,
        forceRefresh: Boolean,
        type: CustomGridOrderControl.CustomOrderFromType,
    )

    fun setPortraitMode(isPortraitMode: Boolean)
    fun setHideSelf(isHideMe: Boolean)
    fun getParticipants(): MutableList<Participant>
    fun isGalleryVisible(): Boolean
    fun getGalleryItemByKey(participantKey: String): GalleryTile?
    fun removeParticipant(key: String)
    fun notifyDataChanged()
    fun resetLayout()
    fun isSpeakerViewVisible(): Boolean
    fun onRollCallUserChanged(newRollCallUser: ByteviewUser?)
    fun getParticipantPosition(participant: Participant?): Int
    fun canSwipe(): Boolean
    fun getGalleryCount(): Int
    fun setNeedChangeLayout(needChangeLayout: Boolean)
    fun setGalleryOpen(isOpen: Boolean)
    fun isAsShown(): Boolean
    fun release()
    fun setGalleryAlpha(alpha: Float)
    fun setHasSpeaker(has: Boolean)
    fun isPageEmpty(): Boolean
    fun getParticipantAt(pos: Int): Participant?
    fun getCurrentPage(): Int
    fun isActiveSpeaker(asRtcJoinId: String): Boolean
    fun refreshAll()

    /**
     * Mirrors many GalleryView operations as callbacks, so the same actions can be sent from the
     * view side to its listener.
     */
    interface GalleryViewListener : MvpListener {
        fun refreshGalleryLayout()
        // Unlike GalleryView.showParticipantName, the participant here may be null.
        fun showParticipantName(name: String, participant: Participant?)
        fun setHideSelf(isHideMe: Boolean)
        // Reports a stream's new frame size and rate, with a flag for the local stream and the RTC
        // join id for remote ones.
        fun onVideoSizeChanged(local: Boolean, rtcJoinId: String, width: Int, height: Int, rfps: Int)
        fun isGalleryVisible(): Boolean
        fun removeParticipant(key: String)
        fun notifyDataChanged()
        fun resetLayout()
        fun onRollCallUserChanged(newRollCallUser: ByteviewUser?)
        fun setNeedChangeLayout(needChangeLayout: Boolean)
        fun setGalleryOpen(isOpen: Boolean)
        fun release()
        fun setGalleryAlpha(alpha: Float)
        fun setHasSpeaker(has: Boolean)
        fun refreshAll()
        // Called once the view is ready.
        fun onViewReady()
    }
}
