/*
 * Base presenter for the meeting bottom bar. It answers the bar's view and listener interfaces by
 * passing each call to one of four collaborators. meetingService supplies meeting, lobby, sharing
 * and RTC state. control handles panels, dialogs and bar flags, viewControl draws, and router
 * handles chat, badges, layout menus and mute actions. Most reads walk a null-safe chain from
 * meetingService into the meeting data and fall back to 0, false, an empty list or a fixed
 * default. Calls to viewControl and router use ?. and are skipped when those are null. The only
 * member left abstract here is getTAG.
 */
package com.ss.android.vc.meeting.module.bottombar

import android.app.Activity
import android.content.Context
import android.view.View
import com.ss.android.vc.entity.AdminSettings
import com.ss.android.vc.meeting.module.bottombar.BottomBarView.BottomBarViewListener
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2.BottomBarFullView
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatSIPSetting
import com.ss.android.vc.meeting.framework.manager.MeetingUtil
import com.ss.android.vc.meeting.framework.meeting.ByteRtc
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.model.LobbyData
import com.ss.android.vc.meeting.module.callme.CallMeHelper
import com.ss.android.vc.meeting.module.lobby.pb.VCLobbyParticipant
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.mvptemp.MvpTempComponent
import com.ss.android.vc.meeting.module.preview.PreviewSettings
import com.ss.android.vc.meeting.utils.BluetoothPermissionUtils
import com.ss.android.vc.meeting.utils.MeetingIdUtils
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.vc.base.platform.impl.Logger2
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import featuregate.FeatureGate
import meeting.events.MeetingSession
import callback.ResultCallback
import permission.PermissionCallback
import aiusage.AiUsage
import meetingstatus.MeetingStatus2
import dialog.MoreFunctionDialog
import feature.FeatureService
import meetingstate.MeetingInfo
import meetingdata.MeetingChecks
import meetingstate.SettingsHolder
import meetingstate.SharingController
import meetingstate.InterpreterRegistry
import panelstate.ParticipantStateUpdate
import com.ss.android.vc.entity.VideoChatSettings
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.utils.MeetingControlUtils
import vcserver.MeetingServer
import com.ss.android.vc.statistics.event.EventRepository
import dialog.MeetingDialogs
import interpreter.CompareInterpreterViewModel
import meetingstate.CallMeStateHolder
import meetingstatus.MeetingStatus

/**
 * ControlT, ViewControlT and RouterT are bounded by BottomBarControl2, BaseBottomBarViewControl
 * and BottomBarPresenter2, so every control, viewControl and router call resolves against those
 * types. viewControl and router may be null and go to MvpPresenter as given.
 */
abstract class AbstractBottomBarPresenter<ControlT : BottomBarControl2, ViewControlT : BaseBottomBarViewControl, RouterT : BottomBarPresenter2>(
    control: ControlT,
    viewControl: ViewControlT?,
    router: RouterT?
) : MvpPresenter<ControlT, ViewControlT, RouterT>(control, viewControl, router), BottomBarFullView,
    BottomBarViewListener {

    override fun isHostOrCoHost(): Boolean {
        // Reads the self participant from the meeting info; a null at any step, including a
        // missing self, yields false instead of an exception.
        val self = meetingService.getMeetingData()?.getMeetingInfo()?.getSelf()
        return self?.isHostOrCoHost ?: false
    }

    /**
     * The bar's meeting name is the room id from the service; it is null when the service or the
     * room id is null.
     */
    override fun getMeetingName(): String? {
        return meetingService?.getRoomId()
    }

    override fun getStartTime(): Long {
        // Returns 0 when meeting data or meeting info is absent, so 0 here stands for an unknown
        // start time.
        return meetingService.getMeetingData()?.getMeetingInfo()?.getStartTime() ?: 0
    }

    override fun updateUnreadCount(msg: UnreadCount) {
        // The counts object is handed on unchanged; nothing is drawn when there is no view
        // control.
        viewControl?.updateUnreadCount(msg)
    }

    override fun getSharingController(): SharingController? {
        return meetingService.getSharingController()
    }

    override fun refreshUnreadCount() {
        // Builds a fresh UnreadCount from the router's counters in the order chat, participant,
        // notice. With no router all three are 0, so the view receives zeros.
        viewControl?.updateUnreadCount(
            UnreadCount(
                router?.getChatUnreadCount() ?: 0, router?.getParticipantUnreadCount() ?: 0,
                router?.getNoticeUnreadCount() ?: 0
            )
        )
    }

    override fun getPeerCount(): Int {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getPeerCount() ?: 0
    }

    override fun getTotalCount(): Int {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getTotalCount() ?: 0
    }

    override fun getLobbyCount(): Int {
        // The size of the lobby list. It is 0 when meeting data or lobby data is absent.
        return meetingService.getMeetingData()?.getLobbyData()?.getLobbyList()?.size ?: 0
    }

    override fun getHostParticipants(): List<Participant> {
        // Falls back to a new empty ArrayList on each call, so callers never get null. Items added
        // to that fallback are not kept anywhere.
        return meetingService.getMeetingData()?.getMeetingInfo()?.getHostParticipants() ?: ArrayList()
    }

    override fun getDuration(): Long {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getDuration() ?: 0
    }

    override fun isHandsUp(): Boolean {
        return meetingService.getMeetingData()?.getMeetingInfo()?.isHandsUp() ?: false
    }

    override fun showParticipantManage(index: Int) {
        // The index is passed straight to the view control; openHostPanel uses 0 and the lobby
        // entries use 1 through this method.
        viewControl?.showParticipantManage(index)
    }

    override fun isConnected(): Boolean {
        return meetingService.isConnected()
    }

    override fun getVideoChat(): VideoChat? {
        // getVideoChat returns the service's video chat as is. getMeetNumber below reads
        // meetNumber on it without a null guard, so it relies on the video chat being set.
        return meetingService.videoChat
    }

    override fun getMeetNumber(): String {
        return meetingService.videoChat.meetNumber
    }

    override fun getParticipants(): List<Participant> {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getParticipants() ?: ArrayList()
    }

    override fun closeParticipantList() {
        control.closeParticipantList()
    }

    override fun showParticipantList() {
        control.showParticipantList()
    }

    override fun getSipSetting(): VideoChatSIPSetting {
        // Reaches sipSetting through videoChat and its settings without null checks, so both must
        // be present.
        return meetingService.videoChat.videoChatSettings.sipSetting
    }

    override fun getMeetingSource(): VideoChat.MeetingSource {
        // A null source from the service is reported as VC_FROM_USER; for such a meeting
        // isCaptionOn returns false.
        return meetingService.getMeetingSource() ?: VideoChat.MeetingSource.VC_FROM_USER
    }

    override fun isSipCall(): Boolean {
        // SIP, camera-mute and expanded state are all asked of CallMeHelper with the meeting
        // object, while isMicOn asks MeetingUtil with the video chat.
        return CallMeHelper.isSipCall(meetingService.meeting)
    }

    override fun onAudioReset() {
        viewControl?.onAudioReset()
    }

    override fun isMicOn(): Boolean {
        return MeetingUtil.isMicOn(meetingService.videoChat)
    }

    override fun isCameraMuted(): Boolean {
        return CallMeHelper.isCameraMuted(meetingService.meeting)
    }

    override fun refreshAudioMode() {
        // Passes the share state's page index to refreshAudioMode, using 1 when that chain yields
        // null.
        viewControl?.refreshAudioMode(getShareState()?.getPageIndex() ?: 1)
    }

    override fun setAutoMuteEnabled(autoMute: Boolean) {
        control.setAutoMuteEnabled(autoMute)
    }

    override fun getSelf(): Participant? {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getSelf()
    }

    override fun isExpanded(): Boolean {
        return CallMeHelper.isExpanded(meetingService.meeting)
    }

    override fun setMicrophoneMuted(isMuted: Boolean) {
        viewControl?.setMicrophoneMuted(isMuted)
    }

    override fun setCameraMuted(isMuted: Boolean) {
        viewControl?.setCameraMuted(isMuted)
    }

    override fun onAiUsage(aiUsage: AiUsage?) {
        viewControl?.onAiUsage(aiUsage)
    }

    override fun getUserId(): String? {
        return meetingService.getUserId()
    }

    override fun getWindowMode(): Int? {
        return meetingService.getWindowMode()
    }

    override fun getPageSize(): Int {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getPageSize() ?: 0
    }

    override fun getParticipantMap(): MutableMap<String?, Participant> {
        // Falls back to a fresh, empty ConcurrentHashMap; entries put into it are not stored in
        // the meeting info.
        return meetingService.getMeetingData()?.getMeetingInfo()?.getParticipantMap() ?: ConcurrentHashMap()
    }

    override fun getParticipantPage(
        needLoadNewPage: Boolean,
        currentSize: Int,
        isWebinar: Boolean
    ): List<Participant> {
        // Paging is left to the meeting info: needLoadNewPage, currentSize and isWebinar pass
        // through unchanged, and an empty list comes back when there is no meeting info.
        return meetingService.getMeetingData()?.getMeetingInfo()
            ?.getParticipantPage(needLoadNewPage, currentSize, isWebinar) ?: ArrayList()
    }

    override fun getParticipantsOnPage(): MutableList<Participant> {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getParticipantsOnPage() ?: ArrayList()
    }

    override fun getLayout(): Int {
        // Layout is read from the lobby data, not from the meeting info, and is 0 when absent.
        return meetingService.getMeetingData()?.getLobbyData()?.getLayout() ?: 0
    }

    override fun setParticipantMap(
        participants: Map<String, Participant>
    ) {
        // Replaces the participant map on the meeting info; with no meeting data the call does
        // nothing.
        meetingService.getMeetingData()?.getMeetingInfo()?.setParticipantMap(participants)
    }

    override fun setLandscapeMode(isLandscape: Boolean) {
        // setLandscapeMode and setLandscape reach different control methods with the same flag, so
        // callers choose between them.
        control.setLandscapeMode(isLandscape)
    }

    override fun setLandscape(isLandscape: kotlin.Boolean) {
        control.setLandscape(isLandscape)
    }

    override fun fetchPermission(callback: PermissionCallback<kotlin.Boolean>) {
        // The permission callback is handed to the control, which decides when and how it is
        // answered.
        control.fetchPermission(callback)
    }

    override fun showSettings(activity: Activity?) {
        control.showSettings(activity)
    }

    override fun refreshGlDialog() {
        viewControl?.refreshGlDialog()
    }

    override fun showSipDialog(mActivity: Activity?) {
        viewControl?.showSipDialog(mActivity)
    }

    override fun showBottomBarDialog(mActivity: Activity?, listener: MoreFunctionDialog.Listener) {
        viewControl?.showBottomBarDialog(mActivity, listener)
    }

    override fun showLabsDialog(
        mActivity: Activity?
    ): kotlin.Boolean? {
        return viewControl?.showLabsDialog(mActivity)
    }

    override fun showControlDialog(mActivity: Activity?) {
        viewControl?.showControlDialog(mActivity)
    }

    override fun showTabAt(activity: Activity?, index: Int) {
        control.showTabAt(activity, index)
    }

    override fun showLandscapeDialog(activity: Activity?, isLandscape: kotlin.Boolean) {
        control.showLandscapeDialog(activity, isLandscape)
    }

    override fun showLayout(activity: Activity?, isLandscape: kotlin.Boolean) {
        control.showLayout(activity, isLandscape)
    }

    override fun showEntry(activity: Activity?) {
        control.showEntry(activity)
    }

    override fun showInfo(activity: Activity?) {
        control.showInfo(activity)
    }

    override fun showMenuDialog(activity: Activity?, isLandscape: kotlin.Boolean) {
        control.showMenuDialog(activity, isLandscape)
    }

    override fun isSelfPresenting(): kotlin.Boolean {
        // Returns false when the service has no meeting presenter; otherwise the presenter's
        // isSelfPresenting decides.
        val vcMeetingManager = meetingService.getMeetingPresenter()
        return if (vcMeetingManager != null) vcMeetingManager.isSelfPresenting() else false
    }

    override fun showShareDialog(activity: Activity?, isLandscape: kotlin.Boolean) {
        control.showShareDialog(activity, isLandscape)
    }

    override fun setChecked(isChecked: kotlin.Boolean) {
        // Maps the single checked flag onto the router's two separate callbacks; with no router
        // neither fires.
        if (isChecked) {
            router?.onChecked()
        } else {
            router?.onUnchecked()
        }
    }

    override fun isTrackPlaying(): kotlin.Boolean {
        return control.isTrackPlaying()
    }

    override fun isFocused(): kotlin.Boolean {
        return control.isFocused()
    }

    // Whether the meeting is large enough to show the share notice
    override fun isPresenter(): kotlin.Boolean {
        // Logs the participant count and the threshold from the video chat config before deciding.
        // The logged threshold comes from the config, and the one used below comes from the
        // sharing model; both default to 80.
        Logger2.info(
            getTAG(),
            "[isLargeMeeting]",
            "participants size: ${meetingService.videoChat?.participants?.size ?: 0}, " +
                    "largeMeetingShareNoticeThreshold: ${meetingService.userComponentContext.getVideoChatConfig().value()?.largeMeetingShareNoticeThreshold ?: 80}"
        )
        // Takes the sharing model's threshold, or 80 when the sharing model or its value is null.
        val threshold = meetingService.getSharingModel()?.getLargeMeetingShareNoticeThreshold() ?: 80
        // Counts only online participants and compares with >=. With the default threshold, 80
        // online participants return true and 79 return false.
        return ParticipantUtil.getOnlineParticipants(meetingService.getParticipants()).size >= threshold
    }

    override fun removeLobbyListener(listener: LobbyData.LobbyListener) {
        // Lobby listeners are added and removed on the lobby data; with no meeting data both calls
        // do nothing.
        meetingService.getMeetingData()?.getLobbyData()?.removeLobbyListener(listener)
    }

    override fun getIndex(): Int {
        return meetingService.getMeetingData()?.getLobbyData()?.getIndex() ?: 0
    }

    override fun refreshLobby() {
        control.refreshLobby()
    }

    override fun removeVideoListener(listener: InterpreterRegistry.Listener) {
        // Interpreter video listeners live on the sharing controller's interpreter registry;
        // addVideoListener and addInterpreterListener register there too.
        meetingService.getMeetingData()?.getSharingController()?.getInterpreterRegistry()?.removeVideoListener(listener)
    }

    override fun getMeetingType(): VideoChat.Type? {
        return meetingService.getMeetingData()?.getSharingController()?.getMeetingType()
    }

    override fun getMeetingStatus(): MeetingStatus2? {
        return viewControl?.getMeetingStatus()
    }

    override fun getLobbyParticipants(): List<Participant>? {
        // The return type is nullable, but the elvis fallback means the result is never null.
        return meetingService.getMeetingData()?.getMeetingInfo()?.getLobbyParticipants() ?: ArrayList()
    }

    override fun getLobbyData(): LobbyData? {
        // Unlike the other lobby reads, calls getLobbyData on the meeting data without ?., so it
        // relies on meeting data being present.
        return meetingService.getMeetingData().getLobbyData()
    }

    override fun isEnabled(): kotlin.Boolean {
        // The service's answer is compared with true, so a null service or result reads as false.
        return meetingService?.isEnabled() == true
    }

    override fun isShowingBanner(): kotlin.Boolean {
        return control.isShowingBanner()
    }

    override fun getParticipantRole(): ParticipantRole? {
        return meetingService.meeting?.getParticipantRole()
    }

    override fun enterSelectionMode() {
        control.enterSelectionMode()
    }

    override fun addSharingCallback(listener: MeetingInfo.Listener) {
        meetingService.getMeetingData()?.getMeetingInfo()?.addSharingCallback(listener)
    }

    override fun isWaiting(): kotlin.Boolean {
        // False when there is no meeting presenter; isBusy asks the same presenter without that
        // guard.
        return meetingService.getMeetingPresenter()?.isWaiting() ?: false
    }

    override fun getLevel(): Int {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getLevel() ?: 0
    }

    override fun hidePanel() {
        control.hidePanel()
    }

    override fun getResolution(): Pair<Int, Int> {
        return control.getResolution()
    }

    override fun setAudioPretested(audioPretested: kotlin.Boolean) {
        control.setAudioPretested(audioPretested)
    }

    override fun removeShareCallback(listener: SharingController.Listener) {
        meetingService.getMeetingData()?.getSharingController()?.removeShareCallback(listener)
    }

    override fun isSpeaking(): kotlin.Boolean {
        return meetingService.isSpeaking()
    }

    override fun isAutoRecording(): kotlin.Boolean {
        // Auto-recording, unmute permission, RTC playback, mute and lock are all asked of the
        // meeting presenter, each read as false without one.
        return meetingService.getMeetingPresenter()?.isAutoRecording() ?: false
    }

    override fun isCaptionOn(): kotlin.Boolean {
        // True only for an interview meeting where the self role is INTERVIEWEE; every other
        // combination returns false.
        return meetingService.getMeetingSource() == VideoChat.MeetingSource.VC_FROM_INTERVIEW && meetingService.getSelfRole() == ParticipantRole.INTERVIEWEE
    }

    override fun getLobbyList(): MutableList<VCLobbyParticipant>? {
        // The same lobby list that getLobbyCount measures; an empty list is returned when any step
        // is null.
        return meetingService.getMeetingData()?.getLobbyData()?.getLobbyList() ?: ArrayList()
    }

    override fun isHandRaised(): kotlin.Boolean {
        return MeetingChecks.isHandRaised(meetingService)
    }

    override fun resumeRender() {
        control.resumeRender()
    }

    override fun addVideoListener(listener: InterpreterRegistry.Listener) {
        meetingService.getMeetingData()?.getSharingController()?.getInterpreterRegistry()?.addVideoListener(listener)
    }

    override fun notifyRoleChanged(participantMeetingRole: ParticipantMeetingRole) {
        viewControl?.notifyRoleChanged(participantMeetingRole)
    }

    override fun isUnmuteEnabled(): kotlin.Boolean {
        return meetingService.getMeetingPresenter()?.isUnmuteEnabled() ?: false
    }

    override fun setNum(num: Long) {
        viewControl?.setNum(num)
    }

    override fun canShowPanel(activity: Activity?): kotlin.Boolean {
        // Returns false at once when there is no activity or bluetooth is off in preview settings.
        if (activity == null || !PreviewSettings.isBluetoothEnabled()) {
            return false
        }
        // All four bluetooth permission checks must pass; the && chain stops at the first
        // permission that is missing.
        return BluetoothPermissionUtils.hasBluetoothPermission(activity) && BluetoothPermissionUtils.hasBluetoothConnectPermission(activity)
                && BluetoothPermissionUtils.hasBluetoothScanPermission(activity)
                && BluetoothPermissionUtils.hasBluetoothAdminPermission(activity)
    }

    override fun closeVideoPanel() {
        control.closeVideoPanel()
    }

    override fun isRtcPlaying(): kotlin.Boolean {
        return meetingService.getMeetingPresenter()?.isRtcPlaying() ?: false
    }

    override fun hideReactionPanel() {
        viewControl?.hideReactionPanel()
    }

    override fun isRenderReady(): kotlin.Boolean {
        return meetingService.meetingSpecificData?.isRenderReady() ?: false
    }

    override fun refreshPanel() {
        control.refreshPanel()
    }

    override fun hideBottomBar() {
        viewControl?.hideBottomBar()
    }

    override fun addShareCallback(listener: SharingController.Listener) {
        // addShareCallback registers on the meeting data's sharing controller, while
        // addShareListener registers through the service itself. The remove methods follow the
        // same split, so a listener must be removed through the path it was added by.
        meetingService.getMeetingData()?.getSharingController()?.addShareCallback(listener)
    }

    override fun hideVideoPanel() {
        control.hideVideoPanel()
    }

    override fun onObtainAttendeeMicPermission(isMute: kotlin.Boolean) {
        viewControl?.obtainAttendeeMicPermission(isMute)
    }

    override fun isParticipantMuted(participantId: String): kotlin.Boolean {
        // Muted state comes from the lobby data; missing meeting or lobby data reads as false.
        return meetingService.getMeetingData()?.getLobbyData()?.isParticipantMuted(participantId) ?: false
    }

    override fun getPanelRepo(): PanelRepo? {
        return control.getPanelRepo()
    }

    override fun getOverlayView(): MeetingSession {
        // Returns the meeting object itself, the same one passed to CallMeHelper above.
        return meetingService.meeting
    }

    override fun hideParticipantPanel() {
        control.hideParticipantPanel()
    }

    override fun setHandsUp(isHandsUp: kotlin.Boolean) {
        viewControl?.setHandsUp(isHandsUp)
    }

    override fun getPageState(): kotlin.Boolean? {
        return meetingService?.meetingSpecificData?.getPageState()
    }

    override fun addLobbyListener(listener: LobbyData.LobbyListener) {
        meetingService.getMeetingData()?.getLobbyData()?.addLobbyListener(listener)
    }

    override fun onTransform(src: Int, dst: Int, event: Int) {
        // The three transform values reach onDialogDismissed in the same order.
        viewControl?.onDialogDismissed(src, dst, event)
    }

    override fun delayEnableView() {
        viewControl?.delayEnableView()
    }

    override fun postUiTask(task: Runnable?) {
        // postUiTask goes through the view control and is dropped when there is none, while
        // postTask below goes through the control.
        viewControl?.postTask(task)
    }

    override fun isPaused(): kotlin.Boolean {
        // Returns the video chat's allowPartiUnMute setting, or false when any link in the chain
        // is null.
        return meetingService.videoChat?.videoChatSettings?.allowPartiUnMute ?: false
    }

    override fun onResume() {
        viewControl?.onResume()
    }

    override fun clearBottomBar() {
        viewControl?.clearBottomBar()
    }

    override fun isVisibleOnScreen(): kotlin.Boolean {
        return control.isVisibleOnScreen()
    }

    override fun getInviteLink(): String? {
        // The return type is nullable, but the code falls back to an empty string, so callers get
        // "" when there is no sharing controller.
        return meetingService.getMeetingData()?.getSharingController()?.getInviteLink() ?: ""
    }

    override fun hideBanner() {
        meetingService.getMeetingData()?.getLobbyData()?.hideBanner()
    }

    override fun isDirty(): kotlin.Boolean {
        // Returns the attendee allowSendMessage permission. Unlike most reads here, the fallback
        // is true when settings are missing.
        return meetingService.videoChat?.videoChatSettings?.attendeePermission?.allowSendMessage ?: true
    }

    override fun isReady(): kotlin.Boolean {
        return meetingService.isReady()
    }

    override fun onOpenInterpretationChanged(isOpen: kotlin.Boolean) {
        viewControl?.onOpenInterpretationChanged(isOpen)
    }

    override fun canReserve(reservedFor: String, isReserving: kotlin.Boolean) {
        viewControl?.canReserve(reservedFor, isReserving)
    }

    override fun getShareAllowed(): kotlin.Boolean? {
        // Returns the isMeetingOpenInterpretation setting, or null when any link is null.
        return meetingService.videoChat?.videoChatSettings?.isMeetingOpenInterpretation
    }

    override fun getPageIndex(): Int {
        return meetingService.meetingSpecificData?.getPageIndex() ?: 0
    }

    override fun notifyChange() {
        control.notifyChange()
    }

    override fun postTask(task: Runnable) {
        control.postTask(task)
    }

    override fun isShareAllowed(): kotlin.Boolean {
        val service = meetingService.getMeetingPresenter()
        return service?.isShareAllowed() ?: false
    }

    override fun isGuest(): kotlin.Boolean {
        return control.isGuest()
    }

    override fun createRenderView(useSurface: kotlin.Boolean): View? {
        // RTC work goes through getByteRtc. When it is null, render view creation returns null,
        // and the token, effect, blur, background, preview and unbind calls do nothing.
        return meetingService.getByteRtc()?.createRenderView(useSurface)
    }

    override fun setToken(tokenStr: String) {
        meetingService.getByteRtc()?.setToken(tokenStr)
    }

    override fun applyEffect(
        resPath: String?,
        resId: String?,
        panel: String?,
        category: String?,
        tagNums: Int,
        params: IntArray?,
        tags: Array<out String>?,
        effectType: Int,
        contextId: String?
    ) {
        // All nine effect arguments pass to the RTC handle unchanged and in order.
        meetingService.getByteRtc()
            ?.applyEffect(resPath, resId, panel, category, tagNums, params, tags, effectType, contextId)
    }

    override fun getRoomId(): String? {
        return meetingService.getRoomId()
    }

    override fun isInitialized(): kotlin.Boolean {
        return meetingService.isInitialized()
    }

    override fun isStreaming(): kotlin.Boolean {
        return control.isStreaming()
    }

    override fun cancelEffect(panel: String?) {
        meetingService.getByteRtc()?.cancelEffect(panel)
    }

    override fun stopRecording() {
        control.stopRecording()
    }

    override fun getMvpComponent(): MvpTempComponent? {
        // Returns the meeting presenter as the MVP component; getTempComponent returns the same
        // object through the property form.
        return meetingService.getMeetingPresenter()
    }

    override fun getPassword(): String? {
        return meetingService.getPassword()
    }

    override fun startShareScreen(context: Context?, startShare: Runnable) {
        control.startShareScreen(context, startShare)
    }

    override fun closeMenu() {
        control?.closeMenu()
    }

    override fun getCreatingId(): String? {
        return meetingService.creatingId
    }

    override fun stopPreview() {
        meetingService.getByteRtc()?.stopPreview()
    }

    override fun isSelectedParticipant(): kotlin.Boolean {
        return control.isSelectedParticipant()
    }

    override fun setCanShow(canShow: kotlin.Boolean) {
        viewControl?.setCanShow(canShow)
    }

    override fun getSharingModel(): MeetingInfo? {
        return meetingService.getSharingModel()
    }

    override fun removeShareListener(listener: SharingController.Listener) {
        meetingService.removeShareListener(listener)
    }

    override fun setShowingBanner(show: kotlin.Boolean) {
        router?.setShowingBanner(show)
    }

    override fun getSettingsModel(): AiUsage? {
        return router?.getSettingsModel()
    }

    override fun dismissDialogs() {
        viewControl?.dismissDialogs()
    }

    override fun setReactionCountFormat(reactionCountFormatStr: String) {
        viewControl?.setReactionCountFormat(reactionCountFormatStr)
    }

    override fun addSharingListener(listener: MeetingInfo.Listener) {
        meetingService.getMeetingData()?.getMeetingInfo()?.addSharingListener(listener)
    }

    override fun onRefresh() {
        viewControl?.onRefresh()
    }

    override fun isPanelOpen(): kotlin.Boolean {
        // True only when the control reports mirroring enabled and the feature gate read by
        // isHostOnly is on.
        return isMirrorEnabled() && isHostOnly()
    }

    override fun updateCount(count: Int) {
        viewControl?.updateCount(count)
    }

    override fun onUpdateView() {
        viewControl?.onUpdateView()
    }

    override fun addShareListener(listener: SharingController.Listener) {
        meetingService.addShareListener(listener)
    }

    override fun enableBackgroundBlur(enabled: kotlin.Boolean) {
        meetingService.getByteRtc()?.enableBackgroundBlur(enabled)
    }

    override fun showDialog(activity: Activity?, isLandscape: kotlin.Boolean) {
        control.showDialog(activity, isLandscape)
    }

    override fun getShareState(): SettingsHolder {
        return meetingService.meetingSpecificData
    }

    override fun unbindRenderView(view: View) {
        meetingService.getByteRtc()?.unbindRenderView(view)
    }

    override fun setLandBottomSheet(isLandBottomSheet: kotlin.Boolean) {
        viewControl?.setLandBottomSheet(isLandBottomSheet)
    }

    override fun getCurrentTitle(): String {
        // Falls back to the fixed title HandsUp when the service has no reaction controller.
        return meetingService.getReactionController()?.getCurrentTitle() ?: "HandsUp"
    }

    override fun setPadUI(isPadUI: kotlin.Boolean) {
        control.setPadUI(isPadUI)
    }

    override fun setSharing(isSharing: kotlin.Boolean) {
        viewControl?.setSharing(isSharing)
    }

    override fun showPanel(activity: Activity?, isLandscape: kotlin.Boolean) {
        // Always passes true as the third argument to control.showPanel.
        control.showPanel(activity, isLandscape, true)
    }

    override fun showInviteDialog() {
        // Asks the meeting info to sync participants for meetingId; no dialog method is called
        // here.
        meetingService.getMeetingData()?.getMeetingInfo()?.syncParticipants(meetingId)
    }

    override fun onStopSharing() {
        viewControl?.onStopSharing()
    }

    override fun setLocalOpen(isLocalOpen: kotlin.Boolean) {
        viewControl?.setLocalOpen(isLocalOpen)
    }

    override fun showReactionHandsUp(show: kotlin.Boolean, content: String?, hasReactionHandUpNotify: kotlin.Boolean) {
        viewControl?.showStatusReactionHandsUp(show, content, hasReactionHandUpNotify)
    }

    override fun showToolbar(activity: Activity?, isLandscape: kotlin.Boolean) {
        control.showToolbar(activity, isLandscape)
    }

    override fun attachView(view: View) {
        // Attaches the view to the stream manager under the local stream key, the same key
        // getRenderName returns.
        meetingService?.getStreamManager()?.attachLocalView(view, ParticipantUtil.getLocalStreamKey(meetingService))
    }

    override fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?) {
        viewControl?.onDisplayModeChange(src, dst)
    }

    override fun getParticipantLimit(): Int {
        // Counts all participants in the meeting info, and 0 when there is none. getParticipants
        // gives a separate list.
        return meetingService.getMeetingData()?.getMeetingInfo()?.getAllParticipants()?.size ?: 0
    }

    override fun isHostOnly(): kotlin.Boolean {
        // Reads a fixed feature-gate key, so the answer does not depend on the self's role.
        return FeatureGate.isEnabled("byteview.vc.subtitle.ai_summary.swap_with_participantlist")
    }

    override fun setBackgroundImage(name: String?) {
        meetingService.getByteRtc()?.setBackgroundImage(name)
    }

    override fun onClearState() {
        viewControl?.onClearState()
    }

    override fun updateNotifications(
        hasLobbyNotify: kotlin.Boolean?,
        hasHandUpNotify: kotlin.Boolean?,
        hasReactionHandUpNotify: kotlin.Boolean?,
        hasLocalRecordHandUpNotify: kotlin.Boolean?
    ) {
        // The four nullable notification flags reach the control unchanged, nulls included.
        control.updateNotifications(
            hasLobbyNotify,
            hasHandUpNotify,
            hasReactionHandUpNotify,
            hasLocalRecordHandUpNotify
        )
    }

    override fun isKeyboardVisible(): kotlin.Boolean {
        return meetingService?.isKeyboardVisible() == true
    }

    override fun isMuted(): kotlin.Boolean {
        return meetingService.getMeetingPresenter()?.isMuted() ?: false
    }

    override fun isHandled(): kotlin.Boolean {
        return control.isHandled()
    }

    override fun setHandled(handled: kotlin.Boolean) {
        control.setHandled(handled)
    }

    override fun isFrontCamera(): kotlin.Boolean {
        // Reports true when there is no RTC handle.
        return meetingService.getByteRtc()?.isFrontCamera() ?: true
    }

    override fun getRtcHandle(): ByteRtc? {
        return meetingService.getByteRtc()
    }

    /**
     * Each subclass supplies its log tag; isPresenter logs under it.
     */
    abstract override fun getTAG(): String

    override fun fetchAdminSettings(callback: ResultCallback<AdminSettings>) {
        // The callback is left uncalled here when meeting data or the admin settings model is
        // null.
        meetingService.getMeetingData()?.getAdminSettingsModel()?.fetchAdminSettings(callback)
    }

    override fun showPopupMenu(anchorView: View?) {
        control.showPopupMenu(anchorView)
    }

    override fun getMaxSoftRtcNormalMode(): Int {
        // Falls back to 350 when the video chat or its settings are missing.
        return meetingService.videoChat?.videoChatSettings?.maxSoftRtcNormalMode ?: 350
    }

    override fun isShareEnabled(): kotlin.Boolean {
        return control.isShareEnabled()
    }

    override fun showMeetingPanel(activity: Activity?) {
        control.showMeetingPanel(activity)
    }

    override fun isMenuVisible(): kotlin.Boolean {
        return control.isMenuVisible()
    }

    override fun getFeatureService(): FeatureService? {
        // Looks up the feature service by its key in the meeting's service registry and casts the
        // result; any null link yields null.
        return meetingService?.meeting?.getServiceRegistry()?.getService(FeatureService.key()) as FeatureService?
    }

    override fun isMeetingLocked(): kotlin.Boolean {
        return meetingService.getMeetingPresenter()?.isMeetingLocked() ?: false
    }

    override fun onLayoutChanged() {
        viewControl?.onLayoutChanged()
    }

    override fun isMirrorEnabled(): kotlin.Boolean {
        return control.isMirrorEnabled()
    }

    override fun isRecording(): kotlin.Boolean {
        return MeetingChecks.isRecording(meetingService)
    }

    override fun getSortedParticipants(): List<Participant> {
        return meetingService.getMeetingData()?.getMeetingInfo()?.getSortedParticipants() ?: ArrayList()
    }

    override fun isPanelShowing(): kotlin.Boolean {
        return control.isPanelShowing()
    }

    override fun isAttendee(): kotlin.Boolean {
        return control.isAttendee()
    }

    override fun isShareScreenSupported(): kotlin.Boolean {
        return control.isShareScreenSupported()
    }

    override fun getNewLobbyParticipants(): List<VCLobbyParticipant> {
        return meetingService.getMeetingData()?.getLobbyData()?.getNewLobbyParticipants() ?: ArrayList()
    }

    override fun isMicAvailable(): kotlin.Boolean {
        return control.isMicAvailable()
    }

    override fun onOwnerJoinedMeetingChanged() {
        viewControl?.onOwnerJoinedMeetingChanged()
    }

    override fun updateNotifyDot(hasNotify: kotlin.Boolean) {
        viewControl?.setHasNotify(hasNotify)
    }

    override fun navigateToDetail() {
        router?.navigateToDetail()
    }

    override fun getAllParticipants(): List<Participant> {
        return getParticipants()
    }

    // Camera state of the first host or co-host; true when there is none
    override fun isHostCameraMuted(): kotlin.Boolean {
        // Calls getSharingModel without ?. and scans all participants in order, stopping at the
        // first host or co-host.
        for (participant in meetingService.getSharingModel().getAllParticipants()) {
            if (participant.isHostOrCoHost) {
                // Only an explicit true counts as muted, so a host without participant settings
                // returns false. With no host at all the loop ends and true is returned.
                return participant.participantSettings?.isCameraMuted == true
            }
        }
        return true
    }

    override fun isScreenSharing(): kotlin.Boolean {
        return control.isScreenSharing()
    }

    override fun updateMicState(rtcJoinId: String?, micEnable: kotlin.Boolean, micMute: kotlin.Boolean) {
        // Builds a ParticipantStateUpdate with its first two fields null and only the RTC join id
        // and mic flags set; nothing is sent when the panel repo is null.
        getPanelRepo()?.updateParticipantState(ParticipantStateUpdate(null, null, rtcJoinId, micEnable, micMute))
    }

    override fun getCaptionState(): kotlin.Boolean? {
        return meetingService?.meetingSpecificData?.getCaptionState()
    }

    override fun isCreatingIdValid(): kotlin.Boolean {
        // A null creating id is passed to MeetingIdUtils as is, and its isValid decides.
        return MeetingIdUtils.isValid(getCreatingId())
    }

    override fun isLabsEnabled(): kotlin.Boolean {
        return control.isLabsEnabled()
    }

    override fun closeDialog() {
        viewControl?.closeDialog()
    }

    override fun getVideoChatType(): VideoChat.Type? {
        return meetingService.getVideoChatType()
    }

    // The members below answer the bar's views and listeners that the presenters above share; they
    // read the meeting through the meeting service and act through the router, the control and the
    // view control.

    override fun onMicMuteChanged(isMuted: Boolean) {
        // Passes false as the second argument to setAudioMute, as setAudioMuted does, so both
        // routes mute the same way.
        router?.setAudioMute(isMuted, false)
    }

    override fun onCameraMuteChanged(isMuted: Boolean) {
        router?.setVideoMute(isMuted)
    }

    override fun refreshMicState() {
        // The mic button shows muted when the service reports audio off, hence the negation.
        viewControl?.setMicrophoneMuted(!meetingService.isAudioOn)
    }

    override fun setAudioMuted(muted: Boolean) {
        router?.setAudioMute(muted, false)
    }

    override fun onMicPermissionChanged(isMute: Boolean) {
        viewControl?.obtainAttendeeMicPermission(isMute)
    }

    /**
     * Updates the panel repo's mic state for the RTC join id through updateMicState.
     */
    override fun onRtcJoined(rtcJoinId: String, micEnable: Boolean, micMute: Boolean) = updateMicState(rtcJoinId, micEnable, micMute)

    override fun onParticipantBtnClicked(activity: Activity, index: Int) {
        // The activity is ignored; only the index reaches the participant manage view.
        viewControl?.showParticipantManage(index)
    }

    override fun checkShareScreen(context: Context, startShare: Runnable) = control.startShareScreen(context, startShare)

    /** The bar's Stop sharing: the self's screen, its whiteboard at the server and its document (the router's follow stop) end. */
    override fun pauseSharing() {
        // Stops the self's screen share before the whiteboard check. With no router or whiteboard
        // info, the sharer is null, so the whiteboard is stopped only if selfUser is also null.
        MeetingControlUtils.stopScreenShare(meetingService)
        if (router?.getWhiteboardInfo()?.sharer == meetingService.selfUser) MeetingServer.stopWhiteboard(meetingService.meetingId)
        // Dismisses the router's popup window last, after both stop requests have been issued.
        router?.dismissPopupWindow()
    }

    override fun resumeSharing() = MeetingControlUtils.startScreenShare(meetingService)

    /**
     * isSelfSharing and isLocalScreen both return this value, read from the sharing controller.
     */
    override fun isSharing(): Boolean = meetingService.sharingController.isSharing()

    override fun isSelfSharing(): Boolean = isSharing()

    /**
     * Casts the service's event repository to EventRepository; any other type throws
     * ClassCastException.
     */
    override fun getEventRepo(): EventRepository = meetingService.eventRepo as EventRepository

    override fun isOnTheCall(): Boolean = meetingService.isOnTheCall

    override fun getMeetingId(): String = meetingService.meetingId

    override fun getMeetingNumber(): String? = meetingService.meetingNumber

    override fun getIdentifier(): String? = meetingService.uniqueId

    /**
     * Read from the meeting session, not from the service's meetingId as getMeetingId does.
     */
    override fun getSessionId(): String? = meetingService.meetingSession.meetingId

    override fun getMeetingSession(): MeetingSession = meetingService.meetingSession

    override fun getMeetingInfo(): MeetingInfo = meetingService.meetingInfo

    override fun getTempComponent(): MvpTempComponent? = meetingService.meetingPresenter

    /**
     * Compares the service's meeting role with WEBINAR_ATTENDEE; isWebinarAttendeeView returns the
     * same answer as a nullable value.
     */
    override fun isWebinarAttendee(): Boolean = meetingService.meetingRole == ParticipantMeetingRole.WEBINAR_ATTENDEE

    override fun isWebinarAttendeeView(): Boolean? = isWebinarAttendee()

    override fun isWebinar(): Boolean = meetingService.videoChat.videoChatSettings.isWebinar

    /**
     * True only for the MEET type.
     */
    override fun isMeetingMode(): Boolean = meetingService.type == VideoChat.Type.MEET

    override fun onViewStart() {
        // Syncs the bar to the service. The mic shows muted when audio is off, while the camera
        // takes isVideoMuted directly without negation.
        viewControl?.setMicrophoneMuted(!meetingService.isAudioOn)
        viewControl?.setCameraMuted(meetingService.isVideoMuted)
    }

    override fun enableViews() {
        // enableViews and initToolbar both refresh the whole bar through refreshBar.
        viewControl?.refreshBar()
    }

    override fun enableViewDelayed() {
        viewControl?.delayEnableView()
    }

    /**
     * Initialisation reuses onViewStart, so the mic and camera buttons are set from the service.
     */
    override fun notifyInit() = onViewStart()

    /**
     * Module setup only refreshes the unread counters from the router.
     */
    override fun initModules() = refreshUnreadCount()

    override fun initToolbar() {
        viewControl?.refreshBar()
    }

    override fun updateBar() {
        viewControl?.updateBottomBar()
    }

    override fun updateBottomBar() {
        viewControl?.updateBottomBar()
    }

    override fun onLayoutUpdated() {
        viewControl?.onUpdateView()
    }

    override fun onStartAnimation() {
        viewControl?.onUpdateView()
    }

    override fun onReset() {
        // A reset disables the bar's views through disableViewAfterHangup instead of clearing the
        // bar.
        viewControl?.disableViewAfterHangup()
    }

    override fun onClearBottomBar() {
        viewControl?.clearBottomBar()
    }

    override fun onDelegateChanged() {
        viewControl?.onUpdateView()
    }

    override fun onHideBar() {
        viewControl?.hideBottomBar()
    }

    override fun onCanShowChanged(canShow: Boolean) {
        viewControl?.setCanShow(canShow)
    }

    override fun onLocalOpenChanged(isLocalOpen: Boolean) {
        viewControl?.setLocalOpen(isLocalOpen)
    }

    /**
     * hideMenu and closeMoreMenu both close the control's menu.
     */
    override fun hideMenu() = control.closeMenu()

    override fun closeMoreMenu() = control.closeMenu()

    override fun dismissPanels() {
        viewControl?.dismissDialogs()
    }

    override fun hideReactions() {
        viewControl?.hideReactionPanel()
    }

    override fun onViewResumed() {
        viewControl?.onResume()
    }

    override fun onHostChanged() = refreshUnreadCount()

    override fun updateMeetingRole(participantMeetingRole: ParticipantMeetingRole?) {
        // A null role is ignored, so the view keeps the role it last received.
        if (participantMeetingRole != null) viewControl?.setRole(participantMeetingRole)
    }

    override fun setHasNotify(hasNotify: Boolean) {
        viewControl?.setHasNotify(hasNotify)
    }

    /**
     * Records the handled flag on the control, where isHandled reads it back.
     */
    override fun onNotificationHandled(handled: Boolean) = control.setHandled(handled)

    override fun updateReservation(reservedFor: String, isReserving: Boolean) = canReserve(reservedFor, isReserving)

    override fun reportAiUsage(aiUsage: AiUsage) = onAiUsage(aiUsage)

    override fun getAiUsage(): AiUsage? = getSettingsModel()

    override fun selectTabAt(index: Int) {
        // Tab selection passes no activity to the control.
        control.showTabAt(null, index)
    }

    override fun openBreakoutPanel(mActivity: Activity) {
        // Ignores the activity and opens the router's source page with the source bottom_bar and
        // false.
        router?.openSourcePage("bottom_bar", false)
    }

    /**
     * The host panel is participant manage at index 0.
     */
    override fun openHostPanel(mActivity: Activity) = showParticipantManage(0)

    override fun showStatusReactionHandsUp(show: Boolean, content: String?, hasReactionHandUpNotify: Boolean) {
        viewControl?.showStatusReactionHandsUp(show, content, hasReactionHandUpNotify)
    }

    override fun showDialog(mActivity: Activity, listener: MeetingDialogs.Listener) {
        // The listener is not used; this only opens the SIP dialog.
        viewControl?.showSipDialog(mActivity)
    }

    override fun showSettingsPanel(activity: Activity, isLandscape: Boolean) = control.showSettings(activity)

    override fun showLayout(activity: Activity) {
        // With no orientation argument, layout is shown with isLandscape false.
        control.showLayout(activity, false)
    }

    override fun showLayoutDialog(activity: Activity, isLandscape: Boolean) {
        control.showLayout(activity, isLandscape)
    }

    override fun refreshState() {
        viewControl?.onUpdateView()
    }

    override fun showLayoutSwitcher(view: View) {
        router?.showLayoutMenu(view)
    }

    override fun showLayoutMenu(anchorView: View) {
        router?.showLayoutMenu(anchorView)
    }

    override fun showAnchorPopup(anchorView: View) {
        router?.showAnchorMenu(anchorView)
    }

    override fun showToolbar(activity: Activity) = control.showToolbar(activity, false)

    /**
     * Both lobby entries open participant manage at index 1 and ignore their other arguments.
     */
    override fun showLobbyPanel(activity: Activity) = showParticipantManage(1)

    override fun showLobbyDialog(activity: Activity, isLandscape: Boolean) = showParticipantManage(1)

    override fun setPanelShown(show: Boolean) {
        // Showing opens the menu dialog with no activity and isLandscape false; hiding closes the
        // menu.
        if (show) control.showMenuDialog(null, false) else control.closeMenu()
    }

    override fun setChatShown(shown: Boolean) {
        router?.setChatShown(shown)
    }

    /**
     * Chat, badge, reaction, speaker, unread, video, audio, SIP and AI answers come from the
     * router, falling back to false or 0 without one.
     */
    override fun isChatOpen(): Boolean = router?.isChatEnabled() ?: false

    override fun getCompareInterpreterViewModel(): CompareInterpreterViewModel? = router?.getCompareInterpreterViewModel()

    override fun getSubtitleState(): Boolean? = router?.getSubtitleState()

    override fun pinParticipant(mActivity: Activity, pinId: Int) {
        router?.pinParticipant(mActivity, pinId)
    }

    override fun getBadgeCount(): Int = router?.getBadgeCount() ?: 0

    override fun addMeetingTitleClickListener() {
        router?.addMeetingTitleClickListener()
    }

    override fun closeMeetingBanner() {
        router?.closeMeetingBanner()
    }

    override fun hideTips() {
        router?.hideTips()
    }

    override fun removeBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener) {
        router?.removeBreakoutListener(listener)
    }

    override fun isReactionEnabled(): Boolean = router?.isReactionEnabled() ?: false

    override fun isSpeakerOn(): Boolean = router?.isSpeakerOn() ?: false

    override fun isUnreadEnabled(): Boolean = router?.isUnreadEnabled() ?: false

    override fun isVideoActive(): Boolean = router?.isVideoActive() ?: false

    override fun isAudioConnected(): Boolean = router?.isAudioConnected() ?: false

    /**
     * Host and co-host flags are read from the service's self, and a null self counts as neither.
     */
    override fun isSelfHost(): Boolean = meetingService.self?.is_host() == true

    override fun isCoHost(): Boolean = meetingService.self?.isCoHost == true

    /**
     * True whenever the host list is non-empty; the self is not checked.
     */
    override fun isSelfWithHost(): Boolean = getHostParticipants().isNotEmpty()

    override fun getHostName(): String? = meetingService.hostHelper.hostParticipant?.nickname

    /**
     * Filters the same list getParticipants returns, so it is empty when there is no meeting info.
     */
    override fun getCoHostParticipants(): List<Participant> = getParticipants().filter { it.isCoHost }

    override fun getParticipantsList(): List<Participant> = getParticipants()

    override fun getSelfParticipant(): Participant? = getSelf()

    /**
     * Counts participants whose settings show hands up, reading participantSettings without a null
     * check.
     */
    override fun getHandsUpCount(): Int = getParticipants().count { it.participantSettings.isHandsUp }

    override fun loadParticipants(needLoadNewPage: Boolean, currentSize: Int, isWebinar: Boolean): List<Participant> =
        getParticipantPage(needLoadNewPage, currentSize, isWebinar)

    override fun updateParticipantsPage() = refreshParticipants()

    override fun refreshParticipants() {
        // Refreshing participants only pushes the current participant count to the view.
        viewControl?.updateCount(getParticipants().size)
    }

    override fun getLayoutIndex(): Int = getLayout()

    override fun getSelectedIndex(): Int = getIndex()

    /**
     * Reports 1 when call-me is connected and 0 otherwise, including when there is no state
     * holder.
     */
    override fun getCurrentAudioMode(): Int? = if (getCallMeStateHolder()?.isCallMeConnected() == true) 1 else 0

    override fun getCallMeStateHolder(): CallMeStateHolder? = meetingService.callMeStateHolder

    override fun addCallMeListener(listener: CallMeStateHolder.Listener) {
        getCallMeStateHolder()?.addListener(listener)
    }

    override fun removeCallMeListener(listener: CallMeStateHolder.Listener) {
        getCallMeStateHolder()?.removeListener(listener)
    }

    override fun registerCallMeListener(listener: CallMeStateHolder.Listener) = addCallMeListener(listener)

    override fun unregisterCallMeListener(listener: CallMeStateHolder.Listener) = removeCallMeListener(listener)

    override fun addInterpreterListener(listener: InterpreterRegistry.Listener) = addVideoListener(listener)

    override fun removeInterpreterListener(listener: InterpreterRegistry.Listener) = removeVideoListener(listener)

    override fun removeSharingListener(listener: SharingController.Listener) = removeShareListener(listener)

    override fun addMirrorListener() {
        // Pushes the control's current mirror flag to the router once; no listener is registered
        // here.
        router?.setMirror(isMirrorEnabled())
    }

    override fun updateAutoMute(autoMute: Boolean) = setAutoMuteEnabled(autoMute)

    override fun getRenderName(): String? = ParticipantUtil.getLocalStreamKey(meetingService)

    override fun getRenderSize(): Pair<Int, Int>? = getResolution()

    override fun isLocalScreen(): Boolean = isSharing()

    /**
     * The status code is the enum ordinal, so reordering the MeetingStatus constants changes the
     * number callers see.
     */
    override fun getStatusCode(): Int = meetingService.meetingStatus.ordinal

    override fun isAllowed(): Boolean = isUnmuteEnabled()

    /**
     * isAudioUrlEnabled, isLocalRecordEnabled and isNotesEnabled are all fixed to false.
     */
    override fun isAudioUrlEnabled(): Boolean = false

    /**
     * Reads the meeting presenter without a null check, unlike isWaiting, which falls back to
     * false.
     */
    override fun isBusy(): Boolean = meetingService.meetingPresenter.isWaiting()

    /**
     * True only in the ENDED status.
     */
    override fun isLeaving(): Boolean = meetingService.meetingStatus == MeetingStatus.ENDED

    override fun isOpen(): Boolean = meetingService.isMeetingStarted

    /**
     * Any non-null breakout room id counts as being in a breakout room.
     */
    override fun isBreakoutRoom(): Boolean = meetingService.breakoutRoomId != null

    override fun isCaptionEnabled(): Boolean = meetingService.isSubtitleEnabled

    override fun isExternal(): Boolean = meetingService.isExternal

    override fun isInterpretationOn(): Boolean = meetingService.isInterpreterActive

    override fun isInterpreter(): Boolean = meetingService.isInterpreting

    override fun isLiveStreaming(): Boolean = meetingService.isLiveStreaming

    /**
     * Reads isEnableLobby through videoChat and its settings without null checks.
     */
    override fun isLobbyEnabled(): Boolean = meetingService.videoChat.videoChatSettings.isEnableLobby

    /**
     * Null when lobby data or its list is absent; otherwise whether the lobby list has entries.
     */
    override fun isLobbyOpen(): Boolean? = getLobbyData()?.getLobbyList()?.isNotEmpty()

    override fun isLocalRecordEnabled(): Boolean = false

    /**
     * Asks the meeting presenter directly, without the null fallback that isRecording's helper
     * path or isAutoRecording use.
     */
    override fun isRecordEnabled(): Boolean = meetingService.meetingPresenter.isRecordingEnabled()

    override fun isNotesEnabled(): Boolean = false

    override fun isSipAvailable(): Boolean = router?.isSipEnabled() ?: false

    /**
     * Vote availability is the router's isInWebinar answer, false with no router.
     */
    override fun isVoteEnabled(): Boolean = router?.isInWebinar() ?: false

    override fun isMyAiEnabled(): Boolean = router?.isMyAiEnabled() ?: false

    /**
     * Whiteboard access is read from the service's host helper, the same helper getHostName uses.
     */
    override fun isWhiteboardEnabled(): Boolean = meetingService.hostHelper.isCanUseWhiteboard
}
