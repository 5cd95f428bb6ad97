/*
 * Wires a ShareBoxModelImpl to a ShareBoxViewImpl in both directions. The view's delegate is an
 * object that passes every ShareBoxModel call straight to the model, while this presenter is the
 * model's delegate and passes each request on to the view. The view exists only when an activity
 * is given; without it every forwarded request is skipped and its callbacks are never called.
 */
package com.ss.android.vc.meeting.module.sharebox

import action.ActionHost
import callback.HandsUpCallback
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.vc.entity.request.ShareScreenToRoomEntityRequest
import com.ss.android.vc.entity.response.ShareScreenToRoomEntity
import com.ss.android.vc.meeting.module.localshare.LocalShareManager

/**
 * Joins the share box's model to its view on the page: the model's requests go to the view, which
 * asks the meeting server; the view's calls go to the model. Without the page's activity there is
 * no view.
 */
class ShareBoxPresenter(activity: LocalSharePrepareActivity?, delegate: ShareBoxDelegate) :
    BasePresenter<ShareBoxModel, ShareBoxView, ShareBoxView.ShareBoxViewDelegate>(ShareBoxModelImpl(), activity?.let { ShareBoxViewImpl(it, delegate) }),
    ShareBoxModel.ShareBoxModelDelegate {

    // Kotlin's by model delegation makes each ShareBoxModel method of this object call the same
    // method on the model.
    override fun createViewDelegate(): ShareBoxView.ShareBoxViewDelegate = object : ShareBoxView.ShareBoxViewDelegate, ShareBoxModel by model {}

    override fun create() {
        // The model gets this presenter as delegate before the base create runs, so any request it
        // makes from then on has a path to the view.
        model.setDelegate(this)
        super.create()
    }

    override fun destroy() {
        super.destroy()
        // The view is torn down after the base destroy; it stops scanning and dismisses its dialog
        // only when the page is finishing.
        view?.destroy()
    }

    fun onPause() {
        view?.onPause()
    }

    fun refresh() {
        view?.refresh()
    }

    override fun checkShareCode(joinPath: ShareScreenToRoomEntityRequest.JoinPath, shareCodeOrMeetingNumber: String, checkCallback: HandsUpCallback<Boolean>) {
        view?.checkShareCode(joinPath, shareCodeOrMeetingNumber, checkCallback)
    }

    override fun fetchShareCode(shareScreenToRoomEntity: ShareScreenToRoomEntity, shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>) {
        view?.fetchShareCode(shareScreenToRoomEntity, shareCodeCallback)
    }

    override fun onShareRoomEnded() {
        // Reached from the model's onShareStopped; the view clears its room and refreshes.
        view?.onShareStopped()
    }

    override fun requestShareRoom(shareCode: String, meetingId: String, confirmSetting: ShareScreenToRoomEntityRequest.ConfirmSetting, callback: HandsUpCallback<ShareScreenToRoomEntity>) {
        view?.requestShareRoom(shareCode, meetingId, confirmSetting, callback)
    }

    override fun onCancelShare() {
        view?.onCancelShare()
    }

    override fun onRoomSelected(roomInfo: ShareScreenToRoomEntity.RoomInfo) {
        view?.onRoomSelected(roomInfo)
    }

    override fun onStartShare() {
        view?.onStartShare()
    }

    override fun onShareCancelled() {
        // A cancelled share only refreshes the view, which listens for nearby rooms again when no
        // room is held.
        view?.refresh()
    }

    override fun showError(errorCode: Int, actionListener: ActionHost.ActionListener) {
        view?.showError(errorCode, actionListener)
    }

    override fun finish() {
        view?.finish()
    }

    override fun joinShareRoom(joinPath: ShareScreenToRoomEntityRequest.JoinPath, shareCodeOrMeetingNumber: String, hasConfirmed: Boolean, shareCodeCallback: HandsUpCallback<ShareScreenToRoomEntity>, meetingNumberCallback: LocalShareManager.MeetingNumberCallback) {
        view?.joinShareRoom(joinPath, shareCodeOrMeetingNumber, hasConfirmed, shareCodeCallback, meetingNumberCallback)
    }
}
