/*
 * Shows the share box as a ShareBoxDialog over the activity's content root and answers the model's
 * requests from MeetingServer, calling each callback before returning. The model side is reached
 * through viewDelegate, which forwards to the model; when it is missing, the queries here answer
 * false or a default. The room field records the room currently shared to: it decides what
 * getRoomId returns and whether refresh starts the nearby-room scan again. The scan starts on
 * refresh while no room is held and stops on pause and on destroy.
 */
package com.ss.android.vc.meeting.module.sharebox

import action.ActionHost
import android.app.Activity
import android.app.AlertDialog
import android.widget.FrameLayout
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.AdminSettings
import com.ss.android.vc.entity.VcDoc
import com.ss.android.vc.entity.request.CreateDocEntityRequest
import com.ss.android.vc.entity.request.ShareScreenToRoomEntityRequest
import com.ss.android.vc.entity.response.ShareScreenToRoomEntity
import com.ss.android.vc.meeting.module.localshare.LocalShareManager.MeetingNumberCallback
import com.ss.android.vc.meeting.module.localshare.UssScanner
import doc.CreateDocCallback
import vcserver.MeetingServer

/**
 * The share box on its page: a full-screen dialog over the activity, listening for rooms nearby
 * while it shows. It asks the meeting server about share codes and shares, and hands the user's
 * actions to its delegate.
 */
class ShareBoxViewImpl(private val activity: Activity, private val delegate: ShareBoxDelegate) : ShareBoxView {
    /**
     * Until it is set, the forwarding calls do nothing and the queries fall back to false or a
     * default.
     */
    private var viewDelegate: ShareBoxView.ShareBoxViewDelegate? = null
    private var dialog: ShareBoxDialog? = null
    /**
     * Set by onRoomSelected after a successful join and cleared by onShareStopped.
     */
    private var room: ShareScreenToRoomEntity.RoomInfo? = null

    override fun setViewDelegate(viewDelegate: ShareBoxView.ShareBoxViewDelegate) {
        this.viewDelegate = viewDelegate
    }

    override fun create() {
        val rootView = activity.findViewById<FrameLayout>(android.R.id.content)
        // The dialog gets both this view and the page's delegate, and is shown stamped with the
        // current time.
        dialog = ShareBoxDialog(activity, rootView, SOURCE, this, delegate).also { it.show(System.currentTimeMillis()) }
    }

    override fun destroy() {
        // Scanning stops on every destroy, even when the page stays open.
        UssScanner.getInstance().stopScan()
        // Dismissing the box closes the page, so only a page that is closing takes it down.
        if (activity.isFinishing) dialog?.takeIf { it.isShowing() }?.dismiss()
        dialog = null
    }

    override fun isUssReceiving(): Boolean = UssScanner.getInstance().isScanning()

    override fun fetchShareCode(shareScreenToRoomEntity: ShareScreenToRoomEntity, shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>) {
        // No room under that id gives the invalid-code error, and no code is set on the entity.
        val found = MeetingServer.findShareRoomById(shareScreenToRoomEntity.roomInfo?.roomId.orEmpty())
            ?: return shareCodeCallback.onError(MeetingError(ShareBoxModelImpl.ERROR_SHARE_CODE_INVALID, null))
        // The entity passed in is filled with the room's code and handed back as the same object.
        shareCodeCallback.onSuccess(shareScreenToRoomEntity.apply { shareCode = found.shareCode })
    }

    override fun startUssReceive(onlyBluetooth: Boolean, bluetoothAndUss: Boolean) {
        // Both flags are ignored: the same scanner start runs for any combination.
        UssScanner.getInstance().startScan()
    }

    override fun onRoomSelected(roomInfo: ShareScreenToRoomEntity.RoomInfo) {
        room = roomInfo
    }

    override fun requestShareRoom(shareCode: String, meetingId: String, confirmSetting: ShareScreenToRoomEntityRequest.ConfirmSetting, callback: HandsUpCallback<ShareScreenToRoomEntity>) {
        val found = MeetingServer.findShareRoom(shareCode)
            ?: return callback.onError(MeetingError(ShareBoxModelImpl.ERROR_SHARE_CODE_INVALID, null))
        // The server refusing the share is reported as the room being in a meeting, which the
        // model turns into a confirmation prompt; CONFIRMED is passed to the server as true, any
        // other setting as false.
        if (!MeetingServer.shareScreenToRoom(shareCode, confirmSetting == ShareScreenToRoomEntityRequest.ConfirmSetting.CONFIRMED)) {
            return callback.onError(MeetingError(ShareBoxModelImpl.ERROR_ROOM_IN_MEETING, null))
        }
        // The answer carries the code, the room's id and name, and the meeting the room is in.
        callback.onSuccess(ShareScreenToRoomEntity(shareCode, ShareScreenToRoomEntity.RoomInfo(found.roomId, found.roomName), found.meetingNumber))
    }

    override fun getRoomId(): String = room?.roomId.orEmpty()

    override fun checkRoomPermission(callback: (forbidJoinRoomScreenShare: Boolean, roomToast: String) -> Unit) {
        // Sharing is forbidden whenever the model cannot share, and only then does the callback
        // get the busy text.
        val forbid = !canShareToRoom()
        callback(forbid, if (forbid) activity.getString(R.string.vc_share_box_busy) else "")
    }

    override fun updateDocItem(pos: Int, doc: VcDoc) {
        viewDelegate?.updateDocItem(pos, doc)
    }

    override fun onStartShare() {
        refresh()
    }

    override fun shareToRoom(shareCode: String, roomName: String) {
        viewDelegate?.shareToRoom(shareCode, roomName)
    }

    override fun createDoc(type: CreateDocEntityRequest.CreateDocType, callback: CreateDocCallback) {
        viewDelegate?.createDoc(type, callback)
    }

    override fun isRoomMeeting(): Boolean = viewDelegate?.isRoomMeeting() == true

    override fun showShareConfirm() {
        viewDelegate?.showShareConfirm()
    }

    override fun beginShareInRoomMeeting(roomAlreadyInMeeting: Boolean, isInSameMeeting: Boolean, hasConfirmed: Boolean) {
        viewDelegate?.beginShareInRoomMeeting(roomAlreadyInMeeting, isInSameMeeting, hasConfirmed)
    }

    override fun onScanCodeResult(scanType: String) {
        viewDelegate?.onScanCodeResult(scanType)
    }

    override fun checkMeetingNumber(meetingNumber: String, callback: MeetingNumberCallback) {
        // The number is valid when the server finds a room in that meeting.
        callback.onChecked(MeetingServer.findShareRoomInMeeting(meetingNumber) != null)
    }

    override fun checkShareCode(joinPath: ShareScreenToRoomEntityRequest.JoinPath, shareCodeOrMeetingNumber: String, checkCallback: HandsUpCallback<Boolean>) {
        // The join path is not used: the string is always looked up as a share code.
        checkCallback.onSuccess(MeetingServer.findShareRoom(shareCodeOrMeetingNumber) != null)
    }

    override fun finish() {
        activity.finish()
    }

    override fun getShareScreenConfirm(): AdminSettings.ShareScreenConfirm =
        viewDelegate?.getShareScreenConfirm() ?: AdminSettings.ShareScreenConfirm(false)

    override fun canShareToRoom(): Boolean = viewDelegate?.canShareToRoom() == true

    /** Shows the error; its button runs the action that comes with it. */
    override fun showError(errorCode: Int, actionListener: ActionHost.ActionListener) {
        // Only the room-in-meeting code has its own message; any other code, including server
        // error codes, shows the invalid-code text.
        val message = if (errorCode == ShareBoxModelImpl.ERROR_ROOM_IN_MEETING) R.string.vc_share_box_room_in_meeting else R.string.vc_share_box_code_invalid
        AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> actionListener.onAction() }
            .show()
    }

    override fun changeShareContentOrCheckShareCode(isFromUssResult: Boolean) {
        viewDelegate?.changeShareContentOrCheckShareCode(isFromUssResult)
    }

    /** The user stops the share: the room stops showing the screen. */
    override fun onCancelShare() {
        // The room id is read before the model is told, because the model's stop path comes back
        // to onShareStopped and clears room.
        MeetingServer.stopShareToRoom(getRoomId())
        viewDelegate?.onShareStopped()
    }

    /** The scanner holds the microphone; it lets go while the page is away. */
    override fun onPause() {
        UssScanner.getInstance().stopScan()
    }

    override fun joinShareRoom(joinPath: ShareScreenToRoomEntityRequest.JoinPath, shareCodeOrMeetingNumber: String, hasConfirmed: Boolean,
                               shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>, meetingNumberCallback: MeetingNumberCallback) {
        // The confirmation becomes the request's confirm setting; the meeting id is left empty and
        // the meeting-number callback is not used.
        val confirmSetting = if (hasConfirmed) ShareScreenToRoomEntityRequest.ConfirmSetting.CONFIRMED else ShareScreenToRoomEntityRequest.ConfirmSetting.NOT_CONFIRMED
        requestShareRoom(shareCodeOrMeetingNumber, "", confirmSetting, shareCodeCallback)
    }

    /** While no share runs, the box listens for rooms nearby again. */
    override fun refresh() {
        if (room == null) startUssReceive()
        dialog?.refresh()
    }

    override fun onShareStopped() {
        // The room is cleared first so refresh restarts the scan.
        room = null
        refresh()
    }

    companion object {
        private const val SOURCE = "local_share_prepare"
    }
}
