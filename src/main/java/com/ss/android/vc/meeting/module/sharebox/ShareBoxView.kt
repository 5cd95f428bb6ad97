/*
 * Declares the share box view in the framework's MVP style. The view exposes room, share-code,
 * meeting-number and document operations, USS and Bluetooth receiving, and the onPause and refresh
 * lifecycle hooks, and it also acts as an ActionHost. Its nested ShareBoxViewDelegate matches
 * ShareBoxModel method for method, except for setDelegate, so the view has a path to the same
 * state and actions. Asynchronous checks report back through HandsUpCallback,
 * MeetingNumberCallback or a Kotlin lambda.
 */
package com.ss.android.vc.meeting.module.sharebox

import com.larksuite.framework.mvp.IView
import com.ss.android.vc.entity.AdminSettings
import com.ss.android.vc.entity.VcDoc
import com.ss.android.vc.entity.request.CreateDocEntityRequest
import com.ss.android.vc.entity.request.ShareScreenToRoomEntityRequest
import com.ss.android.vc.entity.response.ShareScreenToRoomEntity
import com.ss.android.vc.meeting.module.localshare.LocalShareManager.MeetingNumberCallback
import callback.HandsUpCallback
import action.ActionHost
import doc.CreateDocCallback

interface ShareBoxView : IView<ShareBoxView.ShareBoxViewDelegate>, ActionHost {

    fun isUssReceiving(): Boolean

    fun fetchShareCode(shareScreenToRoomEntity: ShareScreenToRoomEntity, shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>)

    /**
     * Both flags default to false, so a plain call passes neither option.
     */
    fun startUssReceive(onlyBluetooth: Boolean = false, bluetoothAndUss: Boolean = false)

    fun onRoomSelected(roomInfo: ShareScreenToRoomEntity.RoomInfo)

    fun requestShareRoom(shareCode: String, meetingId: String, confirmSetting: ShareScreenToRoomEntityRequest.ConfirmSetting, callback: HandsUpCallback<ShareScreenToRoomEntity>)

    fun getRoomId(): String

    /**
     * The result arrives through a lambda carrying a forbid flag and a toast text, not through a
     * callback interface.
     */
    fun checkRoomPermission(callback: (forbidJoinRoomScreenShare: Boolean, roomToast: String) -> Unit)

    fun updateDocItem(pos: Int, doc: VcDoc)

    fun onStartShare()

    fun shareToRoom(shareCode: String, roomName: String)

    fun createDoc(type: CreateDocEntityRequest.CreateDocType, callback: CreateDocCallback)

    fun isRoomMeeting(): Boolean

    fun showShareConfirm()

    /**
     * Unlike ShareBoxModel's version, hasConfirmed has no default here, so callers must pass it
     * explicitly.
     */
    fun beginShareInRoomMeeting(roomAlreadyInMeeting: Boolean, isInSameMeeting: Boolean, hasConfirmed: Boolean)

    fun onScanCodeResult(scanType: String)

    fun checkMeetingNumber(meetingNumber: String, callback: MeetingNumberCallback)

    fun checkShareCode(joinPath: ShareScreenToRoomEntityRequest.JoinPath, shareCodeOrMeetingNumber: String, checkCallback: HandsUpCallback<Boolean>)

    fun finish()

    fun getShareScreenConfirm(): AdminSettings.ShareScreenConfirm

    fun canShareToRoom(): Boolean

    fun showError(errorCode: Int, actionListener: ActionHost.ActionListener)

    /**
     * isFromUssResult is required here, although ShareBoxModel gives it a default of false.
     */
    fun changeShareContentOrCheckShareCode(isFromUssResult: Boolean)

    fun onCancelShare()

    fun onPause()

    /**
     * Uses the same parameters as ShareBoxModelDelegate.joinShareRoom, so the view can pass a
     * model delegate request through unchanged.
     */
    fun joinShareRoom(joinPath: ShareScreenToRoomEntityRequest.JoinPath,
                      shareCodeOrMeetingNumber: String,
                      hasConfirmed: Boolean,
                      shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>,
                      meetingNumberCallback: MeetingNumberCallback)

    fun refresh()

    fun onShareStopped()

    /**
     * The methods the view calls back into. Their signatures match ShareBoxModel except that no
     * parameter has a default, so every argument must be supplied.
     */
    interface ShareBoxViewDelegate : IView.IViewDelegate {
        fun setHasConfirmed(hasConfirmed: Boolean)
        fun changeShareContentOrCheckShareCode(isFromUssResult: Boolean)
        fun getShareCode(): String
        fun isRoomMeeting(): Boolean
        fun updateDocItem(pos: Int, doc: VcDoc)
        fun stopSharing()
        fun shareToRoom(shareCode: String, roomName: String)
        fun createDoc(type: CreateDocEntityRequest.CreateDocType, callback: CreateDocCallback)
        fun setProcessing(inProcessing: Boolean)
        fun getRoomName(): String
        fun joinRoom(roomInfo: ShareScreenToRoomEntity.RoomInfo, shareMethod: String)
        fun reportRoomClick(click: String, roomInfo: ShareScreenToRoomEntity.RoomInfo, shareMethod: String)
        fun showShareConfirm()
        fun beginShareInRoomMeeting(roomAlreadyInMeeting: Boolean, isInSameMeeting: Boolean, hasConfirmed: Boolean)
        fun onScanCodeResult(scanType: String)
        fun getMeetingId(): String
        fun canShareToRoom(): Boolean
        fun onShareStopped()
        fun isUssReceiving(): Boolean
        // Nullable, as in ShareBoxModel, so a missing share type must be handled.
        fun getShareType(): ShareScreenToRoomEntityRequest.ShareType?
        fun getShareScreenConfirm(): AdminSettings.ShareScreenConfirm
    }
}
