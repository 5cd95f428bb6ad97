/*
 * Declares the share box model. It holds share state such as confirmation, processing, share code,
 * room name, meeting id and share type, and it offers actions such as sharing to a room, joining,
 * stopping and creating documents. Work the model hands outward is declared on
 * ShareBoxModelDelegate, which is supplied through setDelegate. Asynchronous results come back
 * through HandsUpCallback or MeetingNumberCallback.
 */
package com.ss.android.vc.meeting.module.sharebox

import com.larksuite.framework.mvp.IModel
import com.ss.android.vc.entity.AdminSettings
import com.ss.android.vc.entity.VcDoc
import com.ss.android.vc.entity.request.CreateDocEntityRequest
import com.ss.android.vc.entity.request.ShareScreenToRoomEntityRequest
import com.ss.android.vc.entity.response.ShareScreenToRoomEntity
import com.ss.android.vc.meeting.module.localshare.LocalShareManager.MeetingNumberCallback
import callback.HandsUpCallback
import action.ActionHost
import doc.CreateDocCallback

interface ShareBoxModel : IModel {
    fun setHasConfirmed(hasConfirmed: Boolean)

    /**
     * isFromUssResult defaults to false, so callers outside the USS result path can leave it out.
     */
    fun changeShareContentOrCheckShareCode(isFromUssResult: Boolean = false)

    fun setDelegate(modelDelegate: ShareBoxModelDelegate)

    fun getShareCode(): String

    fun updateDocItem(pos: Int, doc: VcDoc)

    fun stopSharing()

    fun shareToRoom(shareCode: String, roomName: String)

    fun createDoc(type: CreateDocEntityRequest.CreateDocType, callback: CreateDocCallback)

    fun isRoomMeeting(): Boolean

    fun getRoomName(): String

    fun setProcessing(inProcessing: Boolean)

    fun showShareConfirm()

    /**
     * hasConfirmed defaults to false when it is omitted.
     */
    fun beginShareInRoomMeeting(roomAlreadyInMeeting: Boolean, isInSameMeeting: Boolean, hasConfirmed: Boolean = false)

    fun onScanCodeResult(scanType: String)

    fun getMeetingId(): String

    fun canShareToRoom(): Boolean

    fun joinRoom(roomInfo: ShareScreenToRoomEntity.RoomInfo, shareMethod: String)

    fun isUssReceiving(): Boolean

    fun reportRoomClick(click: String, roomInfo: ShareScreenToRoomEntity.RoomInfo, shareMethod: String)

    fun onShareStopped()

    /**
     * Nullable, so callers must handle the case where no share type is set.
     */
    fun getShareType(): ShareScreenToRoomEntityRequest.ShareType?

    fun getShareScreenConfirm(): AdminSettings.ShareScreenConfirm

    /**
     * Operations the model delegates outward: share-code checks and fetches, room requests and
     * joins, share lifecycle notices, error display, and finishing.
     */
    interface ShareBoxModelDelegate {
        fun checkShareCode(joinPath: ShareScreenToRoomEntityRequest.JoinPath, shareCodeOrMeetingNumber: String, checkCallback: HandsUpCallback<Boolean>)

        fun fetchShareCode(shareScreenToRoomEntity: ShareScreenToRoomEntity, shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>)

        fun onShareRoomEnded()

        /**
         * confirmSetting goes with the share code and meeting id, and the resulting room entity
         * arrives through the callback.
         */
        fun requestShareRoom(shareCode: String, meetingId: String, confirmSetting: ShareScreenToRoomEntityRequest.ConfirmSetting, callback: HandsUpCallback<ShareScreenToRoomEntity>)

        fun onCancelShare()

        fun onRoomSelected(roomInfo: ShareScreenToRoomEntity.RoomInfo)

        fun onStartShare()

        fun onShareCancelled()

        /**
         * Errors are passed as an integer code together with an ActionHost listener that responds
         * to them.
         */
        fun showError(errorCode: Int, actionListener: ActionHost.ActionListener)

        fun finish()

        /**
         * A single call carries the confirmation flag along with two callbacks, one for a room
         * entity and one for a meeting number.
         */
        fun joinShareRoom(joinPath: ShareScreenToRoomEntityRequest.JoinPath, shareCodeOrMeetingNumber: String, hasConfirmed: Boolean, shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>, meetingNumberCallback: MeetingNumberCallback)
    }
}
