/*
 * Presents realtime meeting subtitles by routing each call to one of three collaborators: the
 * SubtitleModel `control`, which holds subtitle state; the optional RealtimeSubtitleView
 * `viewControl`, which renders it; and the SubtitleRouter, which handles the subtitle bar, follow
 * mode and sketch. Most overrides are single-line forwards with no logic of their own. The view is
 * reached through safe calls, so when it is absent, view actions do nothing and view-backed
 * queries return false. Queries declared by RealtimeSubtitleView.RealtimeSubtitleModel come
 * straight from `control` through Kotlin interface delegation. The participant role is read from
 * the meeting service and cached after the first non-null read.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.subtitle.GetSubtitleSettingEntity
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.sketch.SketchUiType
import com.ss.android.vc.meeting.module.subtitle.base.SubtitleBasePresenter
import com.ss.android.vc.mvpBase.ViewEvent
import com.ss.android.vc.statistics.event2.MeetingSubtitleEvent
import com.ss.vc.base.platform.impl.Logger2
import meetingstate.MeetingInfo
import meetingstate.SharingController
import org.json.JSONException
import org.json.JSONObject

/**
 * The router is handed to the base presenter and also kept as a non-null typed field, so follow,
 * sketch and bar calls reach it without the safe calls used on the base `router`.
 */
class SubtitlePresenter(
    /**
     * 实时字幕容器
     */
    private val rootView: ViewGroup,
    control: SubtitleModel,
    subtitleViewControl: RealtimeSubtitleView?,
    private val subtitleRouter: SubtitleRouter
) : SubtitleBasePresenter<SubtitleModel, RealtimeSubtitleView, SubtitleRouter>(
    control,
    subtitleViewControl,
    subtitleRouter
), MeetingInfo.Listener, SharingController.Listener, SubtitleView.SubtitlePresenter,
    RealtimeSubtitleView.RealtimeSubtitlePresenter, RealtimeSubtitleView.RealtimeSubtitleModel by control, SubtitleModelDelegate {

    /**
     * Returned by getTAG, so log lines from this presenter carry this class name.
     */
    private val TAG = "SubtitlePresenter"
    /**
     * 参会人角色
     */
    private var participantRoleCache: ParticipantRole? = null

    /**
     * Switches subtitles off in the model first, then records the close as one click event and
     * four status events, each carrying CLOSE and the current video chat.
     */
    override fun resetSubtitleView() {
        control.setSubtitleShow(false)
        // Only the click tracking sits inside the try, because building the JSON payload can throw
        // JSONException; the status events below still run after such a failure.
        try {
            val payload = JSONObject()
            payload.put("position", "subtitle_view")
            MeetingSubtitleEvent.getInstance().trackClick("close", "vc_meeting_onthecall_view", payload, getVideoChat(), null)
        } catch (e: JSONException) {
            // The failure is logged under the "[initViews]" label, not under this method's name.
            Logger2.error(getTAG(), "[initViews]", e.message)
        }
        val eventInstance = MeetingSubtitleEvent.getInstance()
        eventInstance.trackStatus(
            MeetingSubtitleEvent.SubtitleStatus.CLOSE,
            getVideoChat()
        )
        MeetingSubtitleEvent.getInstance()
            .trackStatusUpdate(MeetingSubtitleEvent.SubtitleStatus.CLOSE, getVideoChat())
        MeetingSubtitleEvent.getInstance().trackStatusChange(MeetingSubtitleEvent.SubtitleStatus.CLOSE, getVideoChat())
        MeetingSubtitleEvent.getInstance().trackStatusSwitch(MeetingSubtitleEvent.SubtitleStatus.CLOSE, getVideoChat())
    }

    override fun showTrialRemaining(remainTrialSecs: Long) {
        viewControl?.showTrialRemainingTime(remainTrialSecs)
    }

    override fun showSubtitleSettingDialog() {
        viewControl?.showSettingDialog()
    }

    override fun setSubtitleEnabledState(isOn: Boolean) {
        control.setSubtitleShow(isOn)
    }

    override fun scrollToLatestSubtitle() {
        viewControl?.scrollToLatestSubtitle()
    }

    override fun setFollowEnabled(isOn: Boolean) {
        subtitleRouter.setFollowEnabled(isOn)
    }

    override fun isFollowModeOn(): Boolean {
        return subtitleRouter.isFollowModeOn()
    }

    override fun isFollowAllowed(): Boolean {
        return subtitleRouter.isFollowAllowed()
    }

    /**
     * Moves the model to its history view before the router closes the bar, so the bar does not
     * close onto an empty panel.
     */
    override fun hideSubtitleBar() {
        control.showSubtitleHistory()
        subtitleRouter.closeSubtitleBar()
        val isCardMode = VCDeviceUtils.isCardMode()
        // The sidebar page action is tracked only outside card mode; in card mode, closing the bar
        // records no page event.
        if (!isCardMode) {
            trackPageAction("realtime_subtitle", "sidebar_window")
        }
    }

    override fun onSubtitleDataReceived(subtitleData: MeetingSubtitleData?) {
        viewControl?.onSubtitleDataReceived(subtitleData)
    }

    override fun isSubtitleMaskShown(): Boolean = control.isSubtitleMaskShow

    override fun clearSubtitleHistory() {
        viewControl?.clearHistory()
    }

    override fun setSubtitleHistoryVisible(isShowHistory: Boolean) {
        control.setSubtitleHistoryVisible(isShowHistory)
    }

    /**
     * Updates the router's bar and the view's own visibility together, so the container and its
     * content do not disagree.
     */
    override fun setSubtitleVisibility(isShow: Boolean) {
        subtitleRouter.setSubtitleBarVisible(isShow)
        viewControl?.setSubtitleVisible(isShow)
    }

    override fun refreshSketch() {
        subtitleRouter.refreshSketch()
    }

    override fun setSketchVisible(isShow: Boolean) {
        subtitleRouter.setSketchVisible(isShow)
    }

    override fun requestSubtitleAccess(activity: Activity, onSuccess: Function0<Unit>, isForceRemote: Boolean) {
        viewControl?.requestAccess(onSuccess, isForceRemote)
    }

    override fun isSubtitleLocked(): Boolean {
        // With no view attached, this reports unlocked.
        return viewControl?.isLocked() ?: false
    }

    override fun onSubtitleStatusChanged(subtitleStatusData: InMeetingData.SubtitleStatusData?) {
        viewControl?.onSubtitleStatusChanged(subtitleStatusData)
    }

    override fun isSketchLoaded(): Boolean {
        return subtitleRouter.isSketchLoaded()
    }

    override fun isRecordingSubtitle(): Boolean {
        return control.recording
    }

    override fun onSubtitleLanguageChanged(
        subtitleLang: String?,
        spokenLang: String?,
        isFromMeetingInfoUpdate: Boolean
    ) {
        viewControl?.onLanguageChanged(subtitleLang, spokenLang, isFromMeetingInfoUpdate)
    }

    /**
     * Fixed at false here, whatever the router's follow state is.
     */
    override val isSubtitleFollowing: Boolean
        get() = false

    override fun isSubtitleTranslating(): Boolean {
        val payload = getSubtitleInfo()
        // Requires a non-null info object whose flag is exactly true; a null flag counts as false.
        return payload != null && payload.supportSetSpokenLanguage == true
    }

    override val participantRole: ParticipantRole?
        get() {
            // A null cache triggers a fresh read, so if the service returns null, the next call
            // asks again rather than caching the null.
            if (this.participantRoleCache == null) {
                this.participantRoleCache = meetingService?.participantRole
            }
            return this.participantRoleCache
        }

    override fun findParticipant(user: ByteviewUser?): Participant? {
        return meetingService.findParticipant(user)
    }

    override fun selectParticipant(id: String?) {
        control.selectParticipant(id)
    }

    override fun showSubtitleSettingToast() {
        viewControl?.showSettingToast()
    }

    override fun getTAG(): String = TAG

    override fun dismissSubtitleDialog() {
        viewControl?.dismissDialogs(true, true, false)
    }

    override fun isSubtitleOpened(): Boolean {
        // Any positive count means opened; zero or a negative count means not opened.
        return subtitleRouter.getSubtitleOpenCount() > 0
    }

    override fun getFollowInfo(): FollowInfo? {
        return subtitleRouter.getFollowInfo()
    }

    override fun isSpeakingNow(): Boolean {
        return control.isSpeaking()
    }

    override fun isFollowingSpeaker(): Boolean {
        return subtitleRouter.isFollowingSpeaker()
    }

    /**
     * Passes the model's nullable flag through unchanged, so callers must handle null as a third
     * state.
     */
    override fun isSubtitleFlagSet(): Boolean? {
        return control.getSubtitleFlag()
    }

    override fun onSubtitleSettingLoaded(subtitleSettingEntity: GetSubtitleSettingEntity) {

    }

    override fun isTranslationOn(): Boolean {
        // With no view attached, translation reports off.
        return viewControl?.isTranslationEnabled() ?: false
    }

    override fun isPresenterSketching(): Boolean {
        return subtitleRouter.isPresenterSketching()
    }

    override fun isInSketch(): Boolean {
        return subtitleRouter.isInSketch()
    }

    override fun getRealtimeSubtitleStatus(): InMeetingData.SubtitleStatusData.Status {
        return control.getRealtimeSubtitleStatus()
    }

    override fun showFunctionScene(context: Context, functionScene: String) {
        control.showFunctionScene(context, functionScene)
    }

    override fun setSubtitleBarVisible(isShow: Boolean) {
        viewControl?.setBarVisible(isShow)
    }

    override fun onAiSummaryUpdate(duration: Long, content: MeetingAISummaryData?) {
        // Only the duration reaches the router; the summary content is not forwarded from here.
        router?.showAiSummary(duration)
    }

    override fun trackPageAction(pageType: String, action: String) {
        router?.trackPageAction(pageType, action)
    }

    override fun trackPageContent(pageType: String, action: String, contentType: String) {
        router?.trackPageContent(pageType, action, contentType)
    }

    override fun dispatchViewEvent(ev: ViewEvent?) {
        router?.dispatchViewEvent(ev)
    }

    override fun getDisplayMode(): DisplayMode {
        return meetingService.displayMode
    }

    override val sketchState: Int
        get() {
            return subtitleRouter.sketchState
        }

    override fun onSubtitleEnded() {
        viewControl?.onSubtitleEnd()
    }

    override fun refreshParticipantList() {
        viewControl?.refreshParticipants()
    }

    override fun hideSubtitleLoading() {
        viewControl?.hideLoading()
    }

    override fun setMaskerVisible(showMasker: Boolean) {
        // The masker is set on both the view and the router, so the overlay in each layer stays in
        // step.
        viewControl?.setMaskerShown(showMasker)
        router?.setMaskVisible(showMasker)
    }

    override fun onSubtitleShowChanged(isOn: Boolean, isFromMeetingInfoUpdate: Boolean) {
        viewControl?.onSubtitleShowStateChanged(isOn, isFromMeetingInfoUpdate)
    }

    override fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?) {
        viewControl?.onDisplayModeChange(src, dst)
    }

    override fun updateQuotaItem(itemView: View?, isSuitQuota: Boolean) {
        viewControl?.updateQuotaItemView(itemView, isSuitQuota)
    }

    override val isSubtitleMuted: Boolean get() = control.isSubtitleMuted

    override fun onSubtitleRouterAction() {
        router?.onSubtitleRouterAction()
    }

    override val isSketchEnabled: Boolean
        get() = subtitleRouter.isSketchEnabled

    override fun syncRouterState() {
        subtitleRouter.syncRouterState()
    }

    override fun getSketchUiType(): SketchUiType? {
        return subtitleRouter.getSketchUiType()
    }

    override fun isCurrentUserHost(): Boolean = control.isCurrentUserHost()

    override fun onParticipantsNameChanged() {
        viewControl?.onParticipantsNameChanged()
    }

    override val screenSharedData: InMeetingData.ScreenSharedData?
        get() {
            // Returns null when the meeting service is null, rather than throwing.
            return meetingService?.screenShareData
        }

    override fun onTransform(src: Int, dst: Int, event: Int) {
        viewControl?.onTransformChanged(src, dst, event)
    }

    /**
     * Treated as a local change, so isFromMeetingInfoUpdate is false; for example, it produces the
     * same result as onSubtitleShowChanged(true, false).
     */
    override fun onSubtitleEnabled() = onSubtitleShowChanged(true, false)

    override fun isSubtitleSupportedHere(): Boolean = control.isSubtitleSupported()

    /**
     * Same as setFollowEnabled(false), which the router applies.
     */
    override fun stopFollowing() = setFollowEnabled(false)
}
