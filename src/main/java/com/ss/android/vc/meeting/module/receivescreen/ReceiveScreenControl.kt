package com.ss.android.vc.meeting.module.receivescreen

import android.view.View
import callme.CallMeStateHolder
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.framework.meeting.rtcstream.StreamSpec
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.sketch.ISketchControl
import meetingstate.SharingController
import vcserver.MeetingServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The screen shared in a meeting as this device receives it: who shares it (as the server tells
 * it), whether this device shows it (its stream subscribed) and whether the user sketches on it.
 * Its share listeners hear each change, its name callbacks the sharer's name.
 */
class ReceiveScreenControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<ReceiveScreenContract.ReceiveScreenPresenterContract, Any>(meetingService, null),
    ReceiveScreenContract, ISketchControl, CallMeStateHolder, SharingController.Listener {

    private val shareListeners = CopyOnWriteArrayList<CallMeStateHolder.LobbyStateListenerHolder>()
    private val nameCallbacks = CopyOnWriteArrayList<(String) -> Unit>()
    private var screenShareData: InMeetingData.ScreenSharedData? = null
    private var subscribedRtcJoinId: String? = null
    private var sketchEnabled = true
    private var sketchOn = false
    private var hasFollow = false

    override fun getTAG(): String = "ReceiveScreenControl"

    override fun onPresenterCreate() {
        meetingService.addInMeetingListener(this)
        screenShareData = meetingService.screenShareData
    }

    override fun onDestroy() {
        meetingService.removeInMeetingListener(this)
        super.onDestroy()
    }

    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
        val data = meetingInfo?.screenSharedData
        ThreadUtils2.runOnUiThread(Runnable {
            if (data != null) updateScreenShareData(data) else if (screenShareData != null) endShare()
        })
    }

    fun addShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder) {
        shareListeners.addIfAbsent(listener)
    }

    fun removeShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder) {
        shareListeners.remove(listener)
    }

    override fun updateScreenShareData(screenShareData: InMeetingData.ScreenSharedData) {
        this.screenShareData = screenShareData
        sharerName()?.let { n -> nameCallbacks.forEach { it(n) } }
        _getControlListener()?.updateShareData(screenShareData)
        shareListeners.forEach { it.refreshEmbedState() }
    }

    private fun endShare() {
        screenShareData = null
        subscribedRtcJoinId = null
        sketchOn = false
        _getControlListener()?.onScreenShareEnded()
        shareListeners.forEach { it.refreshEmbedState() }
    }

    override fun registerNameCallback(callback: (String) -> Unit) {
        nameCallbacks.addIfAbsent(callback)
        sharerName()?.let(callback)
    }

    /** The name of who shares the screen, told to a name callback at once and on each change. */
    private fun sharerName(): String? = screenShareData?.participant?.let { user ->
        meetingService.findParticipant(user)?.let { meetingService.meetingInfo.getParticipantInfo(it)?.name } ?: user.userId
    }

    override fun updateScreenStreamSubscribe(muted: Boolean, view: View, shareRtcJoinId: String?, scene: StreamSpec.Scene) {
        subscribedRtcJoinId = if (muted) null else screenShareData?.participant?.userId
    }

    override fun isSharing(): Boolean = screenShareData?.participant != null

    override fun isSelfSharing(): Boolean = isSharing() && screenShareData?.participant == meetingService.selfUser

    override fun isRemoteSharing(): Boolean = isSharing() && !isSelfSharing()

    override fun isOtherSharing(): Boolean = isRemoteSharing()

    /** A remote share whose stream this device shows. */
    override fun isReceivingShare(): Boolean = isRemoteSharing() && subscribedRtcJoinId == screenShareData?.participant?.userId

    override fun onFollowStateChanged(hasFollow: Boolean, screenShareData: InMeetingData.ScreenSharedData?) {
        this.hasFollow = hasFollow
        _getControlListener()?.onFollowChanged(hasFollow, screenShareData)
    }

    override fun onSelfSharingChanged(newSelfSharing: Boolean, screenShareData: InMeetingData.ScreenSharedData?) {
        if (screenShareData != null) updateScreenShareData(screenShareData) else if (!newSelfSharing) endShare()
    }

    /** The self stops its own share; another's share is only stopped with forceEnd. */
    override fun stopSharing(forceEnd: Boolean) {
        if (!isSelfSharing() && !forceEnd) return
        MeetingServer.shareScreen(meetingService.meetingData.getVideoChat().id, null)
    }

    override fun isSketchOn(): Boolean = sketchOn

    /** An open sketch is unsaved: saving keeps it and ends sketching. */
    override fun saveSketchHasChanged(): Boolean = sketchOn

    override fun setSketchEnabled(enable: Boolean) {
        sketchEnabled = enable
        if (!enable) sketchOn = false
    }

    fun isSketchEnabled(): Boolean = sketchEnabled

    fun openSketch() {
        if (sketchEnabled && isSharing()) sketchOn = true
    }

    /** Saving keeps the sketch with the screen and ends sketching. */
    override fun saveSketchAndScreen() = onSketchClosed()

    override fun onSketchClosed() {
        sketchOn = false
    }

    override fun closeSketchPanel() {
        onSketchClosed()
        _getControlListener()?.hideSketchPanel()
    }

    override fun refresh() {
        shareListeners.forEach { it.refreshEmbedState() }
    }
}
