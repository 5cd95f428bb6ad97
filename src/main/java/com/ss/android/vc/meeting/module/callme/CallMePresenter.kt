/*
 * Gives other modules the Call Me entry points and connects three parties: the
 * CallMeControlPresenter control, the CallMeView and the CallMeRouter. A mode request goes from
 * switchAudioMode to control.changeAudioMode. When the control dispatches a settled mode, it comes
 * back through onAudioModeChanged and is passed to the router. The control's dialog and call-info
 * callbacks land in openCallMeDialog and onCallMeInfoChanged, which forward them to the view.
 * Queries read the shared meeting service's audio presenter and meeting state.
 */
package com.ss.android.vc.meeting.module.callme

import android.app.Activity
import com.ss.android.vc.entity.CallMeInfo
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.statistics.event2.EventReporter
import com.ss.vc.entity.callme.CallMeAudioMode

/**
 * Call Me Presenter（对外暴露接口和数据）
 */
class CallMePresenter(
    control: CallMeControlPresenter,
    viewControl: CallMeView?,
    router: CallMeRouter
) : MvpPresenter<CallMeControlPresenter, CallMeView, CallMeRouter>(control, viewControl, router),
    CallMeContract, CallMeListener, CallMeRouterListener {

    /** -------------------------------------------- Variable ------------------------------------------------- */
    private val tag = "CallMePresenter"
    /**
     * The router is kept in a nullable field so onAudioModeChanged can reach it with a safe call.
     */
    private val router: CallMeRouter? = router

    /** -------------------------------------------- Override And Callback ------------------------------------------------- */
    override fun getTAG(): String {
        return tag
    }

    override fun isPopupShowing(): Boolean {
        // True only when the view, its dialog holder and the inner dialog all exist and the dialog
        // is showing; a null anywhere gives false.
        return viewControl?.dialog?.dialog?.isShowing == true
    }

    override fun isCallMeActive(): Boolean {
        return meetingService.getAudioPresenter()?.isCallMeCalling() ?: false
    }

    override fun switchAudioMode(@CallMeAudioMode mode: Int) {
        control.changeAudioMode(mode)
    }

    /**
     * 通知模式变更
     */
    override fun onAudioModeChanged(@CallMeAudioMode mode: Int) {
        router?.notifyAudioModeChanged(mode)
    }

    override fun onCallMeInfoChanged(callMeInfo: CallMeInfo) {
        viewControl?.updateCallMeInfo(callMeInfo)
    }

    /**
     * 音频模式 切换视图
     */
    override fun openCallMeDialog(activity: Activity, curMode: Int, listener: CallMeDialog.CallMeClickCallback?) {
        // The dialog gets the current calling flag as well as the mode, so it can reflect a
        // pending phone call.
        viewControl?.showAudioModeDialog(activity, curMode, isCallMeActive(), listener)
    }

    override fun isInMeeting(): Boolean {
        return meetingService.isMeetingStarted()
    }

    override fun queryAudioMode(): Int {
        // Falls back to 1, the device-audio mode in the control's mapping, when there is no audio
        // presenter.
        return meetingService?.getAudioPresenter()?.getAudioMode() ?: 1
    }

    override fun onShowCallingTips() {
        control.showCallingTipsIfNeeded()
    }

    override fun reportCallMeClick(
        envName: String,
        clickName: String,
        target: String?,
        option: String?,
        content: String?,
        isMore: Boolean?,
        isKeepPhone: Boolean?
    ) {
        EventReporter.trackClick(
            meetingService.getVideoChat(),
            meetingService.getMeetingData(),
            envName,
            clickName,
            target,
            option,
            content,
            isMore,
            isKeepPhone
        )
    }
}
