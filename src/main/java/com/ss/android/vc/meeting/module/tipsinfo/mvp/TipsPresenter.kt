/*
 * Implements the tips model and the tips listener, mostly by handing each call to one of three
 * collaborators. Tips visibility, dismiss rules and the safe margin go to the control. Listener
 * callbacks that change what is shown go to the view control. Questions about other panels, the
 * float window and the entry go to the router. Meeting data is read from the meeting service's RTC
 * session. Queries sent through a nullable reference end in a safe call, so an absent collaborator
 * yields false or null.
 */
package com.ss.android.vc.meeting.module.tipsinfo.mvp

import android.app.Activity
import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatNoticeUpdate
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import meeting.events.MeetingSession

class TipsPresenter(
    control: TipsControl,
    viewControl: TipsViewControl,
    router: TipsRouter
) : MvpPresenter<TipsControl, TipsViewControl, TipsRouter>(control, viewControl, router),
    TipsInfoView.TipsInfoModel, TipsContract.TipsListener {

    /**
     * Returned by getTAG as this presenter's identifier.
     */
    private val tag: String = "TipsPresenter"

    override fun getTAG(): String {
        return tag
    }

    override fun onStart() {
        viewControl?.onStart()
    }

    override fun onStop() {
        viewControl?.onStop()
    }

    /**
     * Listener callbacks from here on (host state, full screen, safe margin, notices, message
     * info, normal tips, layout) reach the UI only by being forwarded to the view control.
     */
    override fun updateHostState(isHost: Boolean) {
        viewControl?.updateHostState(isHost)
    }

    override fun updateFullScreen(isFullScreen: Boolean) {
        viewControl?.updateFullScreen(isFullScreen)
    }

    override fun updateSafeMargin(safeMargin: Int) {
        viewControl?.updateSafeMargin(safeMargin)
    }

    override fun getSafeMargin(): Int {
        return control.getSafeMargin()
    }

    /**
     * Comparing with true turns both a missing router and a null answer into false.
     */
    override fun isPanelShowing(): Boolean {
        return router?.isSubPanelShowing() == true
    }

    override fun isDisplayed(): Boolean {
        return router?.isDisplayed() == true
    }

    override fun updateNotice(noticeUpdate: VideoChatNoticeUpdate) {
        viewControl?.updateNotice(noticeUpdate)
    }

    override fun clearInput() {
        router?.clearAiInput()
    }

    override fun dismissTips() {
        control?.dismissTips()
    }

    /**
     * Falls back to false when there is no control, so callers never get null.
     */
    override fun isTipsShowing(): Boolean {
        return control?.isTipsShowing() ?: false
    }

    override fun hideNormalTips(type: VCTipsNormalType?) {
        viewControl?.hideNormalTips(type)
    }

    override fun refreshLayout() {
        viewControl?.refreshLayout()
    }

    override fun canDismiss(): Boolean {
        return control.canDismiss()
    }

    /**
     * Null when there is no meeting service or it has no RTC session.
     */
    override fun getMeetingSession(): MeetingSession? {
        return meetingService?.getRtcSession()
    }

    override fun isFloatingTipShowing(): Boolean {
        return router?.isSecondaryPanelShowing() == true
    }

    override fun showFloatWindow(activity: Activity?, delay: Int) {
        router?.showFloatWindow(activity, delay)
    }

    override fun hideEntry() {
        router?.hideEntryPanel()
    }

    override fun showTips() {
        control?.showTips()
    }

    override fun isTipsEnabled(): Boolean {
        return control?.isTipsEnabled() ?: false
    }

    override fun setCountDownDismiss(isDismiss: Boolean) {
        control?.setCountDownDismiss(isDismiss)
    }

    override fun updateMsgInfo(msgInfo: VcMsgInfo?) {
        viewControl?.updateMsgInfo(msgInfo)
    }

    override fun showNormalTips(type: VCTipsNormalType?) {
        viewControl?.showNormalTips(type)
    }

    /**
     * Walks session, then video chat, then msgInfo; a missing link at any step gives null.
     * getVideoChat below stops one step earlier.
     */
    override fun getMsgInfo(): VcMsgInfo? {
        return this.meetingService?.getRtcSession()?.getVideoChat()?.msgInfo
    }

    override fun getVideoChat(): VideoChat? {
        return this.meetingService?.getRtcSession()?.getVideoChat()
    }

}
