package com.ss.android.vc.meeting.module.tipsinfo.mvp

import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChatNoticeUpdate
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * The tips of one meeting: the server's message (kept on the video chat) shown at the top of the
 * screen until dismissed, the standing tips by kind, notices, and the margin that keeps tips clear
 * of the screen's edge. A tip counting down to dismiss can't be dismissed by hand.
 */
class TipsControl(meetingService: MeetingStateProvider) : MvpBasePresenter<TipsContract.TipsListener, BasePresenter2>(meetingService, null) {
    private var showing = false
    private var countDownDismiss = false
    private var safeMargin = 0
    val normalTips = linkedSetOf<VCTipsNormalType>()

    override fun getTAG(): String = "TipsControl"

    override fun onPresenterCreate() {
        _getControlListener()?.onStart()
        _getControlListener()?.updateHostState(meetingService.getSelf()?.isHostOrCoHost == true)
        if (isTipsEnabled()) showTips()
    }

    override fun onDestroy() {
        _getControlListener()?.onStop()
        super.onDestroy()
    }

    /** A message from the server: kept on the video chat and shown. */
    fun onMsgInfo(msgInfo: VcMsgInfo?) {
        meetingService.getVideoChat()?.msgInfo = msgInfo
        if (msgInfo == null) dismissTips() else showTips()
    }

    fun onNotice(notice: VideoChatNoticeUpdate) = _getControlListener()?.updateNotice(notice)

    fun setNormalTips(type: VCTipsNormalType, show: Boolean) {
        if (show && normalTips.add(type)) _getControlListener()?.showNormalTips(type)
        if (!show && normalTips.remove(type)) _getControlListener()?.hideNormalTips(type)
    }

    fun setSafeMargin(margin: Int) {
        safeMargin = margin
        _getControlListener()?.updateSafeMargin(margin)
    }

    fun getSafeMargin(): Int = safeMargin

    fun isTipsEnabled(): Boolean = meetingService.getVideoChat()?.msgInfo != null

    fun isTipsShowing(): Boolean = showing

    fun showTips() {
        if (!isTipsEnabled()) return
        showing = true
        _getControlListener()?.updateMsgInfo(meetingService.getVideoChat()?.msgInfo)
    }

    fun canDismiss(): Boolean = showing && !countDownDismiss

    fun setCountDownDismiss(isDismiss: Boolean) { countDownDismiss = isDismiss }

    fun dismissTips() {
        if (!showing) return
        showing = false
        countDownDismiss = false
        _getControlListener()?.updateMsgInfo(null)
    }
}
