/*
 * Answers the lobby screen's questions about audio, video, sharing, roles and meeting state by
 * reading the meeting service and its audio presenter. When either is absent, each answer falls
 * back to false, null or a default. Display requests go out through the view control, while the
 * floating window and part of the lobby-required check go through the router. The only state kept
 * here is the cached lobby-required flag.
 */
package com.ss.android.vc.meeting.module.lobby.receiveLobby

import com.ss.android.vc.entity.AudioDevice
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.framework.manager.MeetingUtil
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import factory.ComponentFactory
import meeting.events.MeetingSession
import meetingstate.MeetingInfo
import meetingstate.SharingController

class ReceiveLobbyPresenter : MvpPresenter<ReceiveLobbyControl, ReceiveLobbyViewControl, ReceiveLobbyRouter>, MeetingInfo.Listener, SharingController.Listener,
    LobbyStateListenerHolder.InterpretationListener, ControlEventHolder.ControlEventListener {

    private val lobbyRouter: ReceiveLobbyRouter
    private val TAG = "ReceiveLobbyPresenter"
    /**
     * Null until the lobby-required check first runs; afterwards it holds that answer, and showing
     * the lobby forces it to true.
     */
    private var lobbyActive: Boolean? = null //懒加载，good~

    constructor(control: ReceiveLobbyControl, receiveLobbyViewControl: ReceiveLobbyViewControl?, router: ReceiveLobbyRouter) : super(control, receiveLobbyViewControl, router) {
        this.lobbyRouter = router
    }

    /**
     * Unlike most boolean queries below, which default to false, this returns null when the
     * service or audio presenter is missing.
     */
    override fun getAllowPartiUnMute(): Boolean? {
        return meetingService?.audioPresenter?.allowPartiUnMute
    }

    override fun isWebinarAttendee(): Boolean {
        return meetingService?.videoChat?.participantMeetingRoleForLobby == ParticipantMeetingRole.WEBINAR_ATTENDEE
    }

    override fun isAllowShare(): Boolean {
        return meetingService?.audioPresenter?.allowShare() ?: false
    }

    override fun isByteRtcEnabled(): Boolean {
        return meetingService?.audioPresenter?.isByteRtcEnabled ?: false
    }

    override fun isLobbyAuthorized(): Boolean {
        return meetingService?.audioPresenter?.authorizedForLobby ?: false
    }

    /**
     * Computes once and then reuses the cached answer, so a false result stays false even if
     * authorization later changes, until the lobby is shown; for example, router false and
     * authorized true stores true.
     */
    override fun isReceiveLobbyRequired(): Boolean {
        lobbyActive?.let {
            return it
        }
        lobbyActive = router?.isReceiveLobbyRequired() == true || isLobbyAuthorized()
        return lobbyActive ?: false
    }

    override fun getUniqueId(): String? {
        return meetingService?.uniqueId
    }

    /**
     * Falls back to mode 1 when no service or audio presenter is available.
     */
    override fun getLobbyMode(): Int {
        return meetingService?.audioPresenter?.lobbyMode ?: 1
    }

    /**
     * Does nothing without a service; otherwise it builds component 111 from the factory for the
     * service's user context and binds it to the service.
     */
    override fun initLobbyView() {
        if (meetingService == null) {
            return
        }
        val factory = ComponentFactory.getComponent(meetingService!!.userComponentContext)
        meetingService!!.bindView(factory.createComponent(111))
    }

    /**
     * Marks the lobby active before showing it, so later checks return true without consulting the
     * router.
     */
    override fun onLobbyShown() {
        lobbyActive = true
        viewControl?.showLobbyView()
    }


    override fun getAudioDevice(): AudioDevice? {
        return meetingService?.audioPresenter?.audioDevice
    }


    override fun getVideoChat(): VideoChat? {
        return meetingService?.videoChat
    }

    override fun getSyncRoomUser(): ByteviewUser? {
        return meetingService?.videoChat?.syncRoom
    }

    override fun setAudioUnmuteAllowed(need: Boolean) {
        meetingService?.audioPresenter?.setAudioUnmuteAllowed(need)
    }

    override fun isAudioMuted(): Boolean {
        return meetingService?.audioPresenter?.isAudioMuted ?: false
    }

    override fun setLocalVideoEnabled(need: Boolean) {
        meetingService?.audioPresenter?.setLocalVideoEnabled(need)
    }

    /**
     * True only for interview meetings where this participant is the interviewer; a missing
     * service fails both comparisons.
     */
    override fun isInterviewer(): Boolean {
        return meetingService?.meetingSource == VideoChat.MeetingSource.VC_FROM_INTERVIEW
                && meetingService?.participantRole == ParticipantRole.INTERVIEWER
    }

    override fun isInMeetingChatEnabled(): Boolean? {
        return meetingService?.audioPresenter?.isInMeetingChatEnabled()
    }

    override fun showGuide(guideType: VideoChatGuideConstants.GuideType, mobileLandscape: Boolean?) {
        viewControl?.showGuideTip(guideType, mobileLandscape)
    }

    override fun isAudioOn(): Boolean {
        return meetingService?.isAudioOn ?: false
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun getRtcContext(): MeetingSession? {
        return meetingService?.rtcSession
    }

    override fun showFloatingWindow() {
        router?.openFloatingWindow()
    }

    override fun isFeatureEnabled(): Boolean {
        return meetingService?.featureConfig?.isEnabled ?: false
    }

    /**
     * The possibly null service is passed straight to the utility, which decides the result.
     */
    override fun isMeetingActive(): Boolean {
        return MeetingUtil.isMeetingActive(meetingService)
    }


}
