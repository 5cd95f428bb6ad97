/*
 * Runs the share-to-room flow for the share box and keeps its state between steps. shareToRoom
 * stores a code and starts the check; a valid code leads to join, whose success records the room,
 * its meeting number and a screen share, and tells the delegate. A room already in a meeting turns
 * into a confirmation prompt whose accept action restarts the check with hasConfirmed set, while
 * any other failure goes through fail. Every outward step goes through the delegate, which destroy
 * clears, so calls made after that reach nothing.
 */
package com.ss.android.vc.meeting.module.sharebox

import action.ActionHost
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.vc.entity.AdminSettings
import com.ss.android.vc.entity.VcDoc
import com.ss.android.vc.entity.request.CreateDocEntityRequest
import com.ss.android.vc.entity.request.ShareScreenToRoomEntityRequest
import com.ss.android.vc.entity.response.ShareScreenToRoomEntity
import com.ss.android.vc.meeting.module.localshare.UssScanner
import com.ss.vc.base.platform.impl.Logger2
import doc.CreateDocCallback

/**
 * The share box's state: the share code, the room shared to and the meeting it is in, whether a
 * check or share is running, and whether the sharer confirmed sharing into the room's meeting. It
 * checks a code and shares through its delegate.
 */
class ShareBoxModelImpl : ShareBoxModel {
    private var delegate: ShareBoxModel.ShareBoxModelDelegate? = null
    private var shareCode = ""
    private var roomInfo: ShareScreenToRoomEntity.RoomInfo? = null
    /**
     * Empty means no room meeting: isRoomMeeting and getMeetingId both read it, and onShareStopped
     * empties it.
     */
    private var meetingNumber = ""
    /**
     * Sent with the join request; fail and onShareStopped put it back to false, so each new share
     * must be confirmed again.
     */
    private var hasConfirmed = false
    /**
     * Set for the whole check-and-join run; while set, a new check is dropped and canShareToRoom
     * answers false.
     */
    private var inProcessing = false
    private var shareType: ShareScreenToRoomEntityRequest.ShareType? = null
    private val docs = mutableListOf<VcDoc>()

    override fun create() {}

    override fun destroy() {
        delegate = null
    }

    override fun setDelegate(modelDelegate: ShareBoxModel.ShareBoxModelDelegate) {
        delegate = modelDelegate
    }

    override fun setHasConfirmed(hasConfirmed: Boolean) {
        this.hasConfirmed = hasConfirmed
    }

    override fun changeShareContentOrCheckShareCode(isFromUssResult: Boolean) {
        if (inProcessing) return
        setProcessing(true)
        delegate?.checkShareCode(ShareScreenToRoomEntityRequest.JoinPath.SHARE_CODE, shareCode, object : HandsUpCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // A null or false answer counts as an invalid code.
                if (data == true) join() else fail(ERROR_SHARE_CODE_INVALID)
            }

            override fun onError(error: MeetingError) = fail(error.getErrorCode())
        })
    }

    private fun join() {
        // The trailing lambda is the meeting-number callback, which does nothing on this path.
        delegate?.joinShareRoom(ShareScreenToRoomEntityRequest.JoinPath.SHARE_CODE, shareCode, hasConfirmed, object : HandsUpCallback<ShareScreenToRoomEntity> {
            override fun onSuccess(data: ShareScreenToRoomEntity?) {
                // An answer with no room info is treated as an invalid code.
                val room = data?.roomInfo ?: return fail(ERROR_SHARE_CODE_INVALID)
                setProcessing(false)
                roomInfo = room
                meetingNumber = data.meetingNumber
                shareType = ShareScreenToRoomEntityRequest.ShareType.SCREEN
                delegate?.onRoomSelected(room)
                delegate?.onStartShare()
            }

            override fun onError(error: MeetingError) {
                // A room already in a meeting ends the run without failing, keeping the code, and
                // asks the sharer to confirm instead.
                if (error.getErrorCode() == ERROR_ROOM_IN_MEETING) {
                    setProcessing(false)
                    showShareConfirm()
                } else {
                    fail(error.getErrorCode())
                }
            }
        }) { }
    }

    /** The check or share failed: the box takes a new code once the error is seen. */
    private fun fail(errorCode: Int) {
        setProcessing(false)
        setHasConfirmed(false)
        // The code is cleared and the cancellation reported only when the error's action runs, not
        // when the error appears.
        delegate?.showError(errorCode) {
            shareCode = ""
            delegate?.onShareCancelled()
        }
    }

    override fun getShareCode(): String = shareCode

    override fun updateDocItem(pos: Int, doc: VcDoc) {
        // An index out of range, negative or past the end, appends instead: with two docs, pos 5
        // adds the doc at index 2.
        if (pos in docs.indices) docs[pos] = doc else docs.add(doc)
    }

    override fun stopSharing() {
        delegate?.onCancelShare()
    }

    override fun shareToRoom(shareCode: String, roomName: String) {
        // The code is stored even when the check is then dropped because another run is in
        // progress.
        this.shareCode = shareCode
        changeShareContentOrCheckShareCode(false)
    }

    /** No document service answers here: the creation fails. */
    override fun createDoc(type: CreateDocEntityRequest.CreateDocType, callback: CreateDocCallback) = callback.onCreated(null)

    override fun isRoomMeeting(): Boolean = meetingNumber.isNotEmpty()

    override fun getRoomName(): String = roomInfo?.roomName.orEmpty()

    override fun setProcessing(inProcessing: Boolean) {
        this.inProcessing = inProcessing
    }

    /** Asks the sharer to confirm sharing into the meeting that the room is in; confirming shares. */
    override fun showShareConfirm() {
        // Its action passes room in meeting, not the same meeting and confirmed, so
        // beginShareInRoomMeeting restarts the check with hasConfirmed true.
        delegate?.showError(ERROR_ROOM_IN_MEETING) { beginShareInRoomMeeting(true, false, true) }
    }

    override fun beginShareInRoomMeeting(roomAlreadyInMeeting: Boolean, isInSameMeeting: Boolean, hasConfirmed: Boolean) {
        setHasConfirmed(hasConfirmed)
        // Inside the same meeting only the confirmation is recorded and no share starts.
        if (isInSameMeeting) return
        // Otherwise an unconfirmed share into a busy room prompts again; a confirmed one, or one
        // into a free room, runs the check.
        if (roomAlreadyInMeeting && !hasConfirmed) showShareConfirm() else changeShareContentOrCheckShareCode(false)
    }

    override fun onScanCodeResult(scanType: String) {
        Logger2.log(TAG, "onScanCodeResult", scanType)
    }

    override fun getMeetingId(): String = meetingNumber

    /**
     * True only when no run is in progress and no room is being shared to.
     */
    override fun canShareToRoom(): Boolean = !inProcessing && roomInfo == null

    /** A room found nearby: its share code is fetched, then the screen is shared to it. */
    override fun joinRoom(roomInfo: ShareScreenToRoomEntity.RoomInfo, shareMethod: String) {
        reportRoomClick("join", roomInfo, shareMethod)
        delegate?.fetchShareCode(ShareScreenToRoomEntity(roomInfo = roomInfo), object : HandsUpCallback<ShareScreenToRoomEntity> {
            // A null code becomes empty and goes through the same check; the room name is not used
            // by shareToRoom.
            override fun onSuccess(data: ShareScreenToRoomEntity?) = shareToRoom(data?.shareCode.orEmpty(), roomInfo.roomName)

            override fun onError(error: MeetingError) = fail(error.getErrorCode())
        })
    }

    override fun isUssReceiving(): Boolean = UssScanner.getInstance().isScanning()

    override fun reportRoomClick(click: String, roomInfo: ShareScreenToRoomEntity.RoomInfo, shareMethod: String) {
        Logger2.log(TAG, "reportRoomClick", "$click ${roomInfo.roomId} $shareMethod")
    }

    override fun onShareStopped() {
        // Clearing the room and meeting number makes canShareToRoom and isRoomMeeting reflect an
        // idle box again.
        roomInfo = null
        meetingNumber = ""
        shareType = null
        setHasConfirmed(false)
        delegate?.onShareRoomEnded()
    }

    override fun getShareType(): ShareScreenToRoomEntityRequest.ShareType? = shareType

    /** Sharing into a room that is in a meeting asks to confirm first. */
    override fun getShareScreenConfirm(): AdminSettings.ShareScreenConfirm = AdminSettings.ShareScreenConfirm(isRoomMeeting())

    companion object {
        private const val TAG = "ShareBoxModel"
        const val ERROR_SHARE_CODE_INVALID = 1
        const val ERROR_ROOM_IN_MEETING = 2
    }
}
