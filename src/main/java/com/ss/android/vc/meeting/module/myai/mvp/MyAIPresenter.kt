/*
 * Presents the My AI entry and panel state for an in-meeting screen by sitting between a control,
 * an entry view and a router. Queries are answered on each access by reading one of these
 * collaborators or the meeting service's host helper, with false, null, 0 or an empty string used
 * when a safe-called collaborator is null. Commands are forwarded to the collaborator that owns
 * them. A few methods combine steps, such as the listening-change sequence across router and view.
 * Another example is the device-id lookup, which turns a request callback into a plain function
 * result.
 */
package com.ss.android.vc.meeting.module.myai.mvp

import menu.MeetingMenuState

import android.view.View

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.net.call.GetMeetingAISummaryCall

import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function1

import meeting.events.MeetingSession

import component.ComponentFactory

import usage.AiUsage

/**
 * Implements both the entry presenter and the view presenter contracts with one object and keeps
 * no state of its own, so every property getter re-reads its collaborator instead of caching.
 */
class MyAIPresenter(control: IMyAIControl, viewControl: IMyAIEntryView, router: IMyAIRouter) : MvpPresenter<IMyAIControl, IMyAIEntryView, IMyAIRouter>(
    control, viewControl, router
), IMyAIEntry.IMyAIEntryPresenter, IMyAIView.IMyAIPresenter {
    override fun getTAG(): String {
        return "VcMyAIPresenter"
    }

    override val videoChat: VideoChat?
        get() = meetingService?.videoChat
    /**
     * Comparing with true makes a null router read as false, in the same way as the elvis
     * fallbacks elsewhere.
     */
    override val isRecording: Boolean
        get() = router?.isRecording() == true
    override fun getMeetingParticipant(): Participant? {
        return meetingService?.self
    }

    /**
     * Yields null when either meetingData or its meetingInfo is null, so callers must handle a
     * missing host.
     */
    override val hostParticipant: Participant?
        get() {
            val data = meetingService.meetingData
            return data?.meetingInfo?.host
        }
    override val videoChatSetting: VideoChatSetting?
        get() = router?.videoChatSetting

    /**
     * Not part of either presenter contract; getParticipantDeviceId uses it to decide whether a
     * device-id lookup happens at all.
     */
    val isCallMode: Boolean
        get() = meetingService.getHostHelper()?.isCallMode ?: false

    /**
     * True only when the host helper reports the local user as host or co-host; a null helper
     * yields false.
     */
    override val isAiAllowed: Boolean
        get() = meetingService.getHostHelper()?.isHostOrCoHostSelf() ?: false

    override val isWebinar: Boolean
        get() = meetingService.getHostHelper()?.isWebinar() ?: false

    override fun findAiParticipant(): Participant? {
        return meetingService.getHostHelper()?.getAiParticipant()
    }

    override val isAiSwitchOn: Boolean
        get() = router?.isAiSwitchOn ?: false

    override val isAiEnabled: Boolean
        get() = control?.isAiEnabled ?: false

    override val isAiOpen: Boolean
        get() = control?.isAiOpen ?: false
    override val isMeetMode: Boolean
        get() = meetingService.getHostHelper()?.isMeetMode() ?: false
    override val isAiShowing: Boolean
        get() = control?.isAiShowing() ?: false
    override val isAiPending: Boolean
        get() = control?.isAiPending() ?: false
    /**
     * The value is a Boolean paired with a (String, VcI18nKeyInfo) pair, or null when the control
     * is null; the presenter passes it through unchanged.
     */
    override val aiUpgradeInfo: Pair<Boolean, Pair<String, VcI18nKeyInfo>>?
        get() = control?.getAiUpgradeInfo()
    override val aiAvailable: Boolean
        get() = control?.isAiAvailable() ?: false

    override val isAiMode: Boolean
        get() = control.isAiMode()
    override val canRequestMyAI: Boolean
        get() = control.canRequestMyAI()
    override val isMyAIActive: Boolean
        get() = control.isMyAIActive()
    override val isAiMuted: Boolean
        get() = control?.isAiMuted() ?: false
    override val isAiPanelOpen: Boolean
        get() = router?.isAiPanelOpen() ?: false
    override val isAiInProgress: Boolean
        get() = router?.isAiInProgress() ?: false
    override val aiUsage: AiUsage?
        get() = control?.getAiUsage()
    override val panelRepo: PanelRepo?
        get() = router?.panelRepo

    override fun isSummaryPageOpen(): Boolean {
        return router?.isSummaryPageOpen() ?: false
    }

    override fun isAiPanelExpanded(): Boolean {
        return router?.isAiPanelExpanded() ?: false
    }

    override fun isAiGuideShown(): Boolean {
        return router?.isAiGuideShown() ?: false
    }

    override fun isAiSummaryShown(): Boolean {
        return router?.isAiSummaryShown() ?: false
    }

    override fun isAiPopupShowing(): Boolean {
        return viewControl?.isPopupShowing() == true
    }

    override fun isAiGuideShowing(): Boolean {
        return viewControl?.isGuideShowing() == true
    }

    /**
     * Returns 0 when the control is null, so 0 must be treated as the no-control value by callers.
     */
    override fun getAiSummaryState(): Int {
        return control?.getAiSummaryState() ?: 0
    }

    override fun setParticipantAi(participant: Participant, openMyAI: Boolean) {
        control?.setParticipantAi(participant, openMyAI)
    }

    override fun setMyAIOpen(openMyAI: Boolean) {
        control?.setMyAIOpen(openMyAI)
    }

    override fun setAutoOpen(autoOpen: Boolean, updateUserSetting: Boolean) {
        control?.setAutoOpen(autoOpen, updateUserSetting)
    }

    override fun navigateBack() {
        router?.navigateBack()
    }

    override fun showAiSummary() {
        viewControl?.showSummary()
    }

    override fun closeAiPanel() {
        router?.closeAiPanel()
    }

    override fun openAiPanel() {
        router?.openAiPanel()
    }

    override fun onAiResumed() {
        router?.onAiResumed()
    }

    override fun openAiSettings() {
        router?.openAiSettings()
    }

    /**
     * The router is always told first, even when the usage is null. A null usage also clears the
     * usage display in the view, while a non-null usage only reaches the router.
     */
    override fun onAiUsageChanged(aiUsage: AiUsage?, fromPush: Boolean) {
        router?.onAiUsageChanged(aiUsage, fromPush)
        if (aiUsage == null) {
            viewControl?.onAiUsageCleared()
        }
    }

    /**
     * Order matters here. The router and view learn the new listening state first. The summary
     * check then runs against the router, and loading is hidden only when listening turns on.
     * Example: isListening=false with the summary shown leads to both notifications and a summary
     * reset, and the loading indicator stays.
     */
    override fun onAiListeningChanged(isListening: Boolean, needShowNewMyAISummary: Boolean, forceUpdate: Boolean) {
        router?.notifyListeningChanged(isListening, needShowNewMyAISummary, forceUpdate)
        viewControl?.onAiListeningChanged(isListening)
        if (isAiSummaryShown()) {
            router?.resetSummary()
        }
        if (isListening) {
            viewControl?.hideLoading()
        }
    }

    override fun setAiDuration(time: Int) {
        router?.setAiDuration(time)
    }

    override fun setAiPanel(show: Boolean) {
        router?.setAiPanelVisible(show)
    }

    override fun setMyAIState(isOn: Boolean, openMyAI: Boolean) {
        control?.setMyAIState(isOn, openMyAI)
    }

    /**
     * The meeting session handed out here is the service's rtcContext object.
     */
    override fun getMeetingSession(): MeetingSession? {
        return meetingService.rtcContext
    }

    /**
     * Becomes a no-op when either the meeting service or its rtcContext is null.
     */
    override fun dispatchToSession(args: ComponentFactory) {
        meetingService?.rtcContext?.dispatch(args)
    }

    override fun onAiSwitchChanged(isOn: Boolean, fromAI: Boolean) {
        router?.onAiSwitchChanged(isOn, fromAI)
    }

    override fun onAiPaused() {
        router?.onAiPaused()
    }

    override fun requestAiSummary() {
        control.requestAiSummary()
    }

    override fun startAiSummary() {
        control.startAiSummary()
    }

    override fun onAiClosed() {
        router?.onAiClosed()
    }

    override fun onAiRefresh() {
        router?.onAiRefresh()
    }

    override fun onAiSummaryUpdated(data: MeetingAISummaryData?) {
        router?.onAiSummaryUpdated(data)
    }

    override fun onAiSummaryDataChanged(
        lastData: MeetingAISummaryData?,
        data: MeetingAISummaryData?,
        fromPush: Boolean,
        fromActionType: GetMeetingAISummaryCall.Companion.ActionType
    ) {
        router?.onAiSummaryDataChanged(lastData, data, fromPush, fromActionType)
    }

    override fun onAiSourceChanged(fromAI: Boolean) {
        router?.onAiSourceChanged(fromAI)
    }

    override fun showUpgradePrompt(openFrom: String, upgradeFeature: MeetingMenuState) {
        viewControl?.showUpgradePrompt(openFrom, upgradeFeature)
    }

    override fun getAiNotice(): VCNotice? {
        return control?.getVCNotice()
    }

    override fun handleAiJoinRequest(accept: Boolean, requester: ByteviewUser?) {
        control.handleJoinRequest(accept, requester)
    }

    override fun showAiRequest(request: ByteviewUser?) {
        viewControl?.showAiRequest(request)
    }

    override fun refreshContent() {
        viewControl?.refreshContent()
    }

    override fun refreshAttachedViews() {
        viewControl?.refreshView()
    }

    override fun showAiGuide() {
        viewControl?.showGuide()
    }

    override fun hideAiGuide() {
        viewControl?.hideGuide()
    }

    override fun dismissPopup() {
        viewControl?.dismissPopup()
    }

    override fun showAiEntry() {
        viewControl?.showEntry()
    }

    /**
     * Closing the dialog resets the view in three steps: hide loading, drop the summary content,
     * then reset view state.
     */
    override fun closeAiModelDialog() {
        viewControl?.hideLoading()
        viewControl?.clearSummary()
        viewControl?.resetState()
    }

    /**
     * An empty title is returned when the control is null.
     */
    override fun getAiSummaryTitle(): String {
        return control?.getAiSummaryTitle() ?: ""
    }

    /**
     * Passes true explicitly; applyAiSummaryDefault calls the same method without an argument.
     */
    override fun enableAiSummary() {
        control?.setAiSummaryEnabled(true)
    }

    // Relies on the default argument declared by the control
    override fun applyAiSummaryDefault() {
        control?.setAiSummaryEnabled()
    }

    override fun getAiSessionId(): String? {
        return control?.getSessionId()
    }

    override fun moveAiSession(originId: String?, dstId: String?) {
        viewControl?.moveAiSession(originId, dstId)
    }

    override fun showMyAIAnchorPopup(anchor: View) {
        viewControl?.showAnchorPopup(anchor)
    }

    override fun showAiCountdown(timeout: Int) {
        viewControl?.showCountdown(timeout)
    }

    override fun showParticipantAi(participant: Participant) {
        viewControl?.showParticipantAi(participant)
    }

    override fun showAiItemMenu(itemView: View) {
        viewControl?.showItemMenu(itemView)
    }

    override fun onAiItemClick(itemView: View) {
        viewControl?.onItemClick(itemView)
    }

    override fun onAiItemLongClick(itemView: View) {
        viewControl?.onItemLongClick(itemView)
    }

    /**
     * The second argument to showTip is always false from this entry point.
     */
    override fun showAiTip(anchor: View) {
        viewControl?.showTip(anchor, false)
    }

    override fun showAiPopup(fromToolBar: Boolean, popupType: Int) {
        viewControl?.showPopup(fromToolBar, popupType)
    }

    override fun showAiDurationTip(anchorView: View?, time: Int) {
        viewControl?.showDurationTip(anchorView, time)
    }

    /**
     * Delivers a single answer through the callback. It gives null immediately outside call mode
     * or when the control has no AI participant; otherwise the answer comes from DeviceIdCallback
     * once the lookup reports back.
     */
    override fun getParticipantDeviceId(deviceIdCallback: Function1<String?, Unit>) {
        if (isCallMode) {
            val aiParticipant = control.getAiParticipant()
            if (aiParticipant == null) {
                deviceIdCallback.invoke(null)
                return
            }
            // The lookup is keyed by the meeting id together with the AI participant's id, device
            // id and participant type.
            ParticipantUtil.fetchParticipantDeviceId(
                meetingId,
                aiParticipant.getId(),
                aiParticipant.getDeviceId(),
                aiParticipant.getParticipantType(),
                DeviceIdCallback(deviceIdCallback)
            )
        } else {
            deviceIdCallback.invoke(null)
        }
    }

    override fun showAiUsagePopup(anchorView: View?, aiUsage: AiUsage?, fromBottom: Boolean) {
        viewControl?.showAiUsagePopup(anchorView, aiUsage, fromBottom)
    }

    /**
     * Adapts the request callback to a plain function taking a nullable String, passing null to
     * the base constructor.
     */
    private inner class DeviceIdCallback(private val deviceIdCallBack: Function1<String?, Unit>) : RequestCallback<ParticipantDeviceIdData?>(null) {
        public override fun onSuccess(data: ParticipantDeviceIdData?) {
            // A success with null data is reported as a null device id.
            deviceIdCallBack.invoke(if (data == null) null else data.deviceId)
        }

        /**
         * Errors also map to null, so the caller sees the same value for a failed lookup as for a
         * missing id.
         */
        public override fun onError(errorResponse: ErrorResponse?) {
            deviceIdCallBack.invoke(null)
        }
    }

}
