/*
 * Acts as the speaker-mode presenter by forwarding work in two directions. Meeting and view
 * events, such as entering or leaving the view mode, first remote frames, speaker changes, byte
 * streams, ICE state and rtcJoinId updates, are passed to viewControl. State queries are answered
 * from the router, the control or meetingService. Calls on viewControl and router are null-safe.
 * When either is absent, Boolean queries compared with `== true` read as false and nullable
 * queries read as null. updateSpeakerView is the one place that combines router state with the
 * speaker user to decide what the view shows.
 */
package speakermode

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.entity.VideoChatSettings
import com.ss.android.vc.irtc.VcByteStream
import com.ss.android.vc.meeting.module.base.content.ContentViewType
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.module.viewmode.base.InMeetingContentBasePresenter
import com.ss.android.vc.meeting.utils.ParticipantUtil
import meetingstate.MeetingInfo
import meetingstate.MeetingStates

/**
 * 说话人模式的Presenter
 */
class SpeakerModePresenter(control: SpeakerModeControl, viewControl: SpeakerModeViewControl, router: SpeakerModeRouter)
    : InMeetingContentBasePresenter<SpeakerModeControl, SpeakerModeViewControl, SpeakerModeRouter>(control, viewControl, router),
        ViewModeCallbacks.ViewModeListener, MeetingStateCallbacks.MeetingStateListener {

    /**
     * Returned by getTAG.
     */
    private val TAG: String = "SpeakerModePresenter"

    override fun onViewModeEntered() {
        viewControl?.onViewModeEntered()
    }

    override fun onViewModeExited() {
        viewControl?.onViewModeExited()
    }

    /**
     * Reads meetingService directly, with no safe call.
     */
    override fun isInMeeting(): Boolean {
        return meetingService.isMeetingStarted()
    }

    override fun onFirstRemoteVideoFrame(rtcJoinId: String?, width: Int, height: Int) {
        viewControl?.onFirstRemoteVideoFrame(rtcJoinId, width, height)
    }

    override fun onSpeakerChanged(name: String, p: Participant?) {
        viewControl?.onSpeakerChanged(name, p)
    }

    /**
     * 是否正在共享
     */
    override fun isSharing() : Boolean {
        // Decided by MeetingStates from the whole meeting service rather than from the router.
        return MeetingStates.isSharing(meetingService)
    }

    /**
     * 是否开启了画板
     */
    override fun isSketchOn() : Boolean? {
        return router?.isSketchOn()
    }

    /**
     * 当前演讲模式的状态
     */
    override fun getSpeakerModeState(): Boolean? {
        return router?.getSpeakerModeState()
    }

    /**
     * 获取演讲者模式的打开状态，如果获取不到则返回null
     */
    override fun isSpeakerViewEnabled() : Boolean? {
        // Null when there is no viewControl, or when viewControl itself yields null.
        return viewControl?.isSpeakerViewEnabled() ?: null
    }

    /**
     * 当前用户是不是流的订阅者
     */
    override fun isScreenReceiving() : Boolean {
        // Comparing with true turns a missing router into false rather than null.
        return router?.isScreenReceiving() == true
    }

    /**
     * 当前获取精灵绑定的用户信息
     */
    override fun getSpeakerUser(): ByteviewUser? {
        return router?.getSpeakerUser()
    }

    /**
     * 演讲者的名字
     */
    override fun getSpeakerName(): String? {
        // Null when meetingService or its RTC session is null; otherwise ParticipantUtil reads the
        // name from that session.
        return meetingService?.getRtcSession()?.let { ParticipantUtil.getSpeakerName(it) }
    }

    /**
     * 固定视频人的Participant
     */
    override fun getPinnedParticipant(): Participant? {
        // Goes to control, not the router, so this does not depend on router being present.
        return control.getPinnedParticipant()
    }

    /**
     * 获取活跃用户
     */
    override fun getActiveSpeaker(): Participant? {
        return control.getActiveSpeaker()
    }

    override fun getNetworkQuality(rtcJoinId: String?): WeakNetworkStrategy.NetworkQualityInfo? {
        return router?.getNetworkQuality(rtcJoinId)
    }

    override fun onByteStreamAdded(stream: VcByteStream?) {
        viewControl?.onByteStreamAdded(stream)
    }

    override fun onByteStreamRemoved(stream: VcByteStream?) {
        viewControl?.onByteStreamRemoved(stream)
    }

    /**
     * 是否是演讲模式
     */
    override fun isSpeakerMode2(): Boolean {
        // False when router is absent or reports any mode other than SPEAKER, since null never
        // equals SPEAKER.
        return router?.getViewMode() == ViewModeControl.ViewMode.SPEAKER
    }

    override fun changeViewMode(mode: ViewModeControl.ViewMode, needRefresh: Boolean) {
        router?.setViewMode(mode, needRefresh)
    }

    /**
     * True only when the router reports the meeting as focused; a missing router gives false.
     */
    override fun isModeSwitching(): Boolean {
        return router?.isMeetingFocused() == true
    }

    override fun updateSpeakerView() {
        // Only an explicit true shows the speaker view, filled with the router's speaker user.
        // False, or null from a missing router, hides it.
        if (getSpeakerModeState() == true) {
            viewControl?.showSpeakerView(getSpeakerUser())
        } else {
            viewControl?.hideSpeakerView()
        }
    }

    /**
     * 说话人数量
     */
    override fun getSpeakerCount(): Int? {
        // Null when meetingService or its meeting info is missing.
        return meetingService?.getMeetingInfo()?.getSpeakerCount()
    }

    /**
     * 重置说话人视图
     */
    override fun resetSpeakerView() {
        viewControl?.resetSpeakerView()
    }

    override fun isScreenSharing(): Boolean {
        // Any null along the videoChat, settings or subType chain makes the comparison false.
        return meetingService?.videoChat?.videoChatSettings?.subType == VideoChatSettings.SubType.SCREEN_SHARE
    }

    /**
     * 是否是说话模式
     */
    override fun isSpeakerModeEnabled(): Boolean {
        // Folds the nullable state into a plain Boolean, so null counts as disabled.
        return getSpeakerModeState() == true
    }

    /**
     * 获取自己的视频状态
     */
    override fun isCameraOn(): Boolean? {
        // Null when router is absent; otherwise the router's camera state.
        return router?.isCameraOn()
    }

    /**
     * 是否点名组的成员
     */
    override fun isRollCallParticipant(participant: Participant?) : Boolean {
        // The router checks the RTC session's roll-call model; a missing router gives false.
        return router?.isRollCallParticipant(participant) == true
    }

    /**
     * 是否是发言人
     */
    override fun isActiveSpeaker() : Boolean {
        return router?.isActiveSpeaker() == true
    }

    override fun getContentViewType(): ContentViewType? {
        return viewControl?.getContentViewType()
    }

    override fun getViewMode(): ViewModeControl.ViewMode? {
        return router?.getViewMode()
    }

    /**
     * Matches the roll-call model's current user against participants in the RTC session. With no
     * router, null is passed as the user.
     */
    override fun getCurrentSpeaker(): Participant? {
        return meetingService.rtcSession.let {
            ParticipantUtil.findParticipant(it, router?.getActiveSpeakerUser())
        }
    }

    /**
     * Registration goes through the router to the connect-state control; removeWeakNetworkListener
     * undoes it on the same path.
     */
    override fun addWeakNetworkListener(listener: WeakNetworkListener?) {
        router?.addWeakNetworkListener(listener)
    }

    override fun removeWeakNetworkListener(listener: WeakNetworkListener?) {
        router?.removeWeakNetworkListener(listener)
    }

    override fun setNetworkQuality(nq: WeakNetworkStrategy.NetworkQualityInfo?) {
        viewControl?.setNetworkQuality(nq)
    }

    override fun clearSpeaker() {
        control.clearSpeaker()
    }

    override fun addMeetingInfoListener(listener: MeetingInfo.Listener) {
        meetingService?.addMeetingInfoListener(listener)
    }

    override fun onRtcJoinIdUpdated(rtcJoinId: String?) {
        viewControl?.onRtcJoinIdUpdated(rtcJoinId)
    }

    /**
     * 打开和关闭说话人布局
     */
    override fun onSpeakerLayoutChanged() {
        viewControl?.onSpeakerLayoutChanged()
    }

    override fun onSpeakerViewClosed() {
        viewControl?.onSpeakerViewClosed()
    }

    override fun getRtcStreamInfo(participant: Participant?) : ParticipantInfo? {
        return router?.getRtcStreamInfo(participant)
    }

    /**
     * 是否接收了多流演讲者模式的视频
     */
    override fun isScreenReceiveEnabled() : Boolean {
        // Like isScreenReceiving, this asks the router whether remote sharing is on; a missing
        // router gives false.
        return router?.isScreenReceiveEnabled() == true
    }

    override fun onIceConnectionChanged(iceDisconnected: Boolean) {
        viewControl?.onIceConnectionChanged(iceDisconnected)
    }

    override fun getTAG() : String {
        return TAG
    }

}
