/*
 * Answers the meeting-state queries of every module's control from one MeetingSession. The video
 * chat and its settings give meeting facts. The meeting store gives participants, shares and
 * in-meeting info. The ByteRtc handle gives local mute and join state. The root control gives
 * module-owned state such as recording, subtitles and transcription. Some listener lists are kept
 * here, the rest are forwarded to the session or the store. Two inner objects, a settings holder
 * and a temp component, give narrower views over the same sources.
 */
package com.ss.android.vc.meeting.module.mvptemp

import com.ss.android.vc.meeting.module.transcribe.status.IconAdapterHost
import breakout.BreakoutState
import livestream.LiveStreamControl
import chat.ChatMessageState
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.ParticipantSettings
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatSettings
import com.ss.android.vc.meeting.framework.meeting.ByteRtc
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.framework.meeting.rtcstream.StreamManagerGlobal
import com.ss.android.vc.meeting.module.follow.performance.FollowPerformanceTracker
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenControl
import com.ss.android.vc.meeting.module.mm.subtitle.control.SubtitleControl
import com.ss.android.vc.meeting.module.reaction.ReactionController
import com.ss.android.vc.meeting.module.receiver.VcBatteryMonitor
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.RealtimeSubtitleControl
import com.ss.android.vc.meeting.module.viewmode.thumbnail.ThumbnailController
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator
import com.ss.android.vc.net.service.VideoChatUserService
import com.ss.android.vc.statistics.event.EventRepository
import com.ss.vc.core.inmeeting.model.MeetingData
import component.ComponentFactory
import interpreter.InterpreterState
import meeting.events.MeetingEventListener
import meeting.events.MeetingSession
import meetingcore.MeetingComponent
import meetingcore.RtcListener
import meetingcore.UserComponentContext
import meetingflags.MeetingFlags
import meetinglistener.MeetingListener
import meetingstate.CallMeStateHolder
import meetingstate.MeetingInfo
import meetingstate.SettingsHolder
import meetingstate.SharingController
import com.ss.android.vc.entity.CalendarInfo
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.meeting.model.LobbyData
import meetingstatus.MeetingStatus
import meetingstatus.ViewModeManager
import permission.PermissionControl
import policy.PolicyState
import roster.ParticipantControl
import roster.RosterControl
import speakermode.ViewModeCallbacks
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The meeting service of one meeting session, the one that every module's control reads: it
 * answers from the session (its video chat, its participants, its RTC handle, its root control) and
 * keeps the listeners that the modules register. What this build has no part for (live streams,
 * interpretation, breakout rooms, ...) answers null or false.
 */
class MeetingStateProviderImpl(private val session: MeetingSession) : MeetingStateProvider {
    /**
     * Copy-on-write lists, so a listener added or removed while a list is being iterated does not
     * throw. add does not check for duplicates, so adding one listener twice keeps two entries.
     */
    private val meetingListeners = CopyOnWriteArrayList<MeetingListener>()
    private val rtcListeners = CopyOnWriteArrayList<RtcListener>()
    private val participantListeners = CopyOnWriteArrayList<ParticipantControl.Listener>()
    private val rosterListeners = CopyOnWriteArrayList<RosterControl.Listener>()
    /**
     * One calculator per provider; the listener methods and getActiveSpeakerCalculator all use
     * this same instance.
     */
    private val activeSpeakerCalculator = ActiveSpeakerCalculator()
    /**
     * Built on the first getEventRepo call from the session's video chat at that moment, then
     * kept.
     */
    private val events by lazy { EventRepository(session.videoChat) }
    /**
     * Shared by addCallMeStateListener and the settings holder's addListener, so
     * notifyAudioModeChanged reaches listeners added either way.
     */
    private val callMeListeners = CopyOnWriteArrayList<CallMeStateHolder.Listener>()
    private var componentFactory: ComponentFactory? = null
    /**
     * Made once with the session; getAudioPresenter returns this same instance each time.
     */
    private val audioPresenter = com.ss.android.vc.meeting.module.audio.AudioPresenter(session)
    /**
     * Filled by bindView and emptied in releaseResources.
     */
    val boundViews = CopyOnWriteArrayList<Any>()
    /**
     * The request context is the user id of the session's video-chat component, read on each call.
     */
    private val userContext = object : UserComponentContext {
        override fun getRequestContext(): String? = session.videoChatComponent.getUserId()
    }

    /**
     * Getters rather than stored values: each use reads the session again.
     */
    private val chat: VideoChat get() = session.videoChat
    private val settings: VideoChatSettings get() = chat.videoChatSettings

    fun getRtcListeners(): List<RtcListener> = rtcListeners

    /**
     * getShareContext, getCallMeStateHolder, getMeetingSpecificData and getSidePanel all hand out
     * this one holder object.
     */
    override fun getShareContext(): SettingsHolder = meetingSpecificData
    override fun getFollowPerformanceTracker(): FollowPerformanceTracker? = null
    override fun getPresenterState(): PresenterState? = null
    override fun getInterpreterState(): InterpreterState? = null
    override fun addMeetingListener(listener: MeetingListener) { meetingListeners.add(listener) }
    /**
     * Participants, self, count and remote list all come from the store's meeting info.
     */
    override fun getParticipants(): List<Participant> = getMeetingInfo().participants
    override fun isGuest(): Boolean = false
    override fun removeMeetingInfoListener(listener: MeetingInfo.Listener) = getMeetingInfo().removeListener(listener)
    override fun getStreamManager(): StreamManagerGlobal? = null
    override fun addMeetingEventListener(listener: MeetingEventListener) = session.addMeetingEventListener(listener)
    /**
     * Derived from the RTC's local mute, not from the self participant's settings.
     */
    override fun isAudioOn(): Boolean = !getByteRtc().isLocalAudioMuted
    override fun isLiveStreaming(): Boolean = false
    override fun getLayoutState(): LayoutState? = null
    override fun getControlEventHolder(): ControlEventHolder? = null
    override fun addRtcListener(rtcListener: RtcListener) { rtcListeners.add(rtcListener) }
    override fun isLocalCameraOn(): Boolean = !getByteRtc().isLocalVideoMuted
    override fun getBreakoutState(): BreakoutState? = null
    override fun addParticipantChangeListener(listener: ParticipantControl.Listener) { participantListeners.add(listener) }
    override fun getSelfUser(): ByteviewUser? = getSelf()?.user
    override fun getPermissionControl(): PermissionControl = session.permissionControl()
    /**
     * Started means status ONTHECALL; isOnTheCall, isEnabled and the temp component's isActive and
     * isWaiting derive from this.
     */
    override fun isMeetingStarted(): Boolean = session.meetingStatus == MeetingStatus.ONTHECALL
    override fun getPermissionState(): PermissionState? = null
    override fun getMeetingData(): MeetingData = session.meetingStore
    override fun isSubtitleEnabled(): Boolean = false
    override fun getMeetingComponent(): MeetingComponent? = null
    override fun getSubType(): VideoChatSettings.SubType = settings.subType
    override fun getUserService(): VideoChatUserService? = null
    override fun getMeetingFlags(): MeetingFlags? = null
    override fun getViewSwitchController(isTransportByLark: Boolean): ViewModeCallbacks? = null
    /**
     * The root control's modules are destroyed first, then the bound views are dropped.
     */
    override fun releaseResources() { session.rootControl.destroyModules(); boundViews.clear() }
    override fun isVideoMuted(): Boolean = getByteRtc().isLocalVideoMuted
    override fun setMeetingStatus(meetingStatus: MeetingStatus) = session.setMeetingStatus(meetingStatus)
    override fun isAudioOnly(): Boolean = false
    override fun getMinutesStatus(): InMeetingData.MinutesStatusData? = null
    /**
     * In-meeting listeners are share callbacks on the meeting store. addShareListener registers in
     * the same place, and WhiteboardControl registers through this method.
     */
    override fun addInMeetingListener(listener: SharingController.Listener) = session.meetingStore.addShareCallback(listener)
    override fun getThumbnailController(create: Boolean): ThumbnailController? = null
    override fun getMeetingTopic(): String? = settings.topic
    override fun getParticipantRole(): ParticipantRole? = getSelf()?.participantRole
    override fun addActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener) = activeSpeakerCalculator.addSpeakListener(listener)
    override fun getBatteryMonitor(): VcBatteryMonitor? = null
    override fun isHostVideo(): Boolean = false
    override fun getActiveSpeakerCalculator(): ActiveSpeakerCalculator = activeSpeakerCalculator
    override fun isLiveOn(): Boolean = false
    override fun removeMeetingEventListener(listener: MeetingEventListener) = session.removeMeetingEventListener(listener)
    override fun getChatId(): String? = null
    /**
     * False when the root control has no record control.
     */
    override fun isRecordingActive(): Boolean = session.rootControl.getRecordControl()?.isRecording() == true
    override fun getParticipantSettings(): ParticipantSettings? = getSelf()?.participantSettings
    override fun getPolicyState(): PolicyState? = null
    override fun isInterpreting(): Boolean = false
    /**
     * Looked up in the root control by ReactionControl's class.
     */
    override fun getReactionController(): ReactionController? = session.rootControl.getControl(com.ss.android.vc.meeting.module.reaction.ReactionControl::class.java)
    override fun getMeetingSession(): MeetingSession = session
    /**
     * NONE when there is no transcribe-status control, when it is not an IconAdapterHost, or when
     * it has no data.
     */
    override fun getTranscribeStatus(): InMeetingData.TranscribeStatusData.Status =
        (session.rootControl.getTranscribeStatusControl() as? IconAdapterHost)?.getTranscribeData()?.status ?: InMeetingData.TranscribeStatusData.Status.NONE
    override fun getHostShareScreen(): HostShareScreenControl? = null
    override fun getMeetingCode(): String? = chat.meetingNumber
    override fun isFollowing(): Boolean = session.meetingStore.inMeetingInfo.followInfo != null
    override fun isAudioOnlyMode(): Boolean = false
    /**
     * Only NORMAL counts as full screen; any other display mode reads false.
     */
    override fun isFullScreen(): Boolean = getDisplayMode() == DisplayMode.NORMAL
    override fun isLocalVideoEnabled(): Boolean = isLocalCameraOn()
    override fun addMeetingStatusListener(listener: MeetingStatus.Listener) = session.addMeetingStatusListener(listener)
    override fun getMeetingSource(): VideoChat.MeetingSource = chat.meetingSource
    override fun getRtcSession(): MeetingSession = session
    override fun getRtcContext(): MeetingSession = session
    override fun isPresenter(): Boolean = false
    override fun addRosterListener(rosterListener: RosterControl.Listener) { rosterListeners.add(rosterListener) }
    override fun getParticipantCount(): Int = getParticipants().size
    override fun getCreatingId(): String = chat.id
    override fun getEventRepo(): EventRepository = events
    override fun getMeetingId(): String = chat.id
    override fun getPassword(): String? = null
    override fun <T : MeetingTempService?> getService(serviceClass: Class<T>): T? = null
    override fun getType(): VideoChat.Type = chat.type
    override fun getUserComponentContext(): UserComponentContext = userContext
    override fun getVideoChat(): VideoChat = chat
    override fun removeRosterListener(rosterListener: RosterControl.Listener) { rosterListeners.remove(rosterListener) }
    override fun isAudioMode(): Boolean = false
    override fun setAudioEnabled(isAudioEnable: Boolean) {
        getByteRtc().muteLocalAudio(!isAudioEnable)
        // Mutes the RTC first, then mirrors the state into the self's settings. For example, false
        // gives muteLocalAudio(true) and isMicrophoneMuted true. With no self, only the RTC
        // changes.
        getSelf()?.participantSettings?.isMicrophoneMuted = !isAudioEnable
    }
    override fun getLocalParticipantSettings(): ParticipantSettings? = getParticipantSettings()
    override fun isExternal(): Boolean = false
    override fun isOnTheCall(): Boolean = isMeetingStarted()
    override fun removeParticipantChangeListener(listener: ParticipantControl.Listener) { participantListeners.remove(listener) }
    override fun removeActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener) = activeSpeakerCalculator.removeSpeakListener(listener)
    override fun addCallMeStateListener(listener: CallMeStateHolder.Listener) { callMeListeners.add(listener) }
    override fun getSelf(): Participant? = getMeetingInfo().self
    override fun getMaxParticipantCount(): Int = settings.maxParticipantNum
    override fun removeCallMeStateListener(listener: CallMeStateHolder.Listener) { callMeListeners.remove(listener) }
    override fun getMeetingNumber(): String? = chat.meetingNumber
    /**
     * Both the participant queries and the info listeners go through this one meeting info.
     */
    override fun getMeetingInfo(): MeetingInfo = session.meetingStore.meetingInfo
    override fun getRealtimeSubtitleControl(): RealtimeSubtitleControl? = session.rootControl.subtitleView
    override fun setComponentFactory(factory: ComponentFactory) { componentFactory = factory }
    /**
     * Self is compared by reference (!==), so only that exact object is left out.
     */
    override fun getRemoteParticipants(): List<Participant> = getParticipants().filter { it !== getSelf() }
    override fun getMeetingStatus(): MeetingStatus = session.meetingStatus
    override fun getCallMeStateHolder(): CallMeStateHolder = meetingSpecificData
    override fun isAllMuted(): Boolean = false
    override fun isLarkLive(): Boolean = false
    override fun getByteRtc(): ByteRtc = session.byteRtc
    override fun isWhiteboardActive(): Boolean = session.meetingStore.inMeetingInfo.whiteboardInfo != null
    override fun getChatMessageState(): ChatMessageState? = null
    override fun getGroupId(): String? = null
    override fun findParticipant(byteviewUser: ByteviewUser): Participant? = getMeetingInfo().findParticipant(byteviewUser)
    override fun getViewModeManager(): ViewModeManager? = null
    override fun getMeetingRole(): ParticipantMeetingRole? = getSelf()?.meetingRole
    override fun removeRtcListener(rtcListener: RtcListener) { rtcListeners.remove(rtcListener) }
    override fun getRecordingStatus(): InMeetingData.RecordMeetingData.RecordingStatus =
        session.rootControl.getRecordControl()?.getRecordingStatus() ?: InMeetingData.RecordMeetingData.RecordingStatus.NONE
    override fun removeInMeetingListener(listener: SharingController.Listener) = session.meetingStore.removeShareCallback(listener)
    /**
     * A new helper over the session on each call.
     */
    override fun getHostHelper(): MeetingRoleHelper = MeetingRoleHelper(session)
    /**
     * True only when a screen share has a participant equal to the self user; with no share or no
     * self it reads false.
     */
    override fun isHostShareScreen(): Boolean = getScreenShareData()?.participant.let { it != null && it == getSelfUser() }
    override fun isFollowingPresenter(): Boolean = false
    override fun getSharingController(): SharingController = session.meetingStore
    override fun getBreakoutRoomId(): String? = null
    override fun getDisplayMode(): DisplayMode = session.displayMode
    /**
     * The settings holder and the temp component read the subtitle display state through this.
     */
    override fun getMmSubtitleControl(): SubtitleControl? = session.rootControl.subtitleControl
    override fun getSelfDeviceId(): String? = getSelfUser()?.deviceId
    override fun isInterpreterActive(): Boolean = false
    override fun getOriginalType(): VideoChat.Type = chat.type
    override fun isFollowingHostWhenShareScreen(): Boolean = false
    override fun getScreenShareData(): InMeetingData.ScreenSharedData? = session.meetingStore.inMeetingInfo.screenSharedData
    override fun addMeetingInfoListener(listener: MeetingInfo.Listener) = getMeetingInfo().addListener(listener)
    override fun removeMeetingStatusListener(listener: MeetingStatus.Listener) = session.removeMeetingStatusListener(listener)
    override fun getAudioPresenter() = audioPresenter
    /**
     * The meeting number when there is one, otherwise the video chat id.
     */
    override fun getUniqueId(): String = chat.meetingNumber ?: chat.id
    /**
     * Null components and ones already bound are skipped.
     */
    override fun bindView(component: Any?) { if (component != null && component !in boundViews) boundViews.add(component) }
    /**
     * A new FeatureConfig on each call, from the lobby setting at that moment.
     */
    override fun getFeatureConfig() = FeatureConfig(settings.isEnableLobby)

    /** The app's own audio: no "call me" phone audio in this build; the mutes are the RTC's. */
    private val meetingSpecificData = object : SettingsHolder {
        // Ready to render once the RTC has joined; isReady, isConnected and isRtcPlaying use the
        // same check.
        override fun isRenderReady() = getByteRtc().isJoined
        override fun getPageState(): Boolean? = null
        override fun getPageIndex() = 0
        // True only when a subtitle control exists and reports its subtitles displayed; with no
        // control it reads false.
        override fun getCaptionState(): Boolean = getMmSubtitleControl()?.isSubtitleDisplayed == true
        override fun isCallMeEnabled() = false
        override fun isCallMeConnected() = false
        override fun isCallMeMuted() = false
        override fun isAudioMuted() = getByteRtc().isLocalAudioMuted
        override fun isVideoMuted() = getByteRtc().isLocalVideoMuted
        // The same list that addCallMeStateListener fills.
        override fun addListener(listener: CallMeStateHolder.Listener) { callMeListeners.add(listener) }
        override fun removeListener(listener: CallMeStateHolder.Listener) { callMeListeners.remove(listener) }
        // Calls each listener in order on the calling thread; the copy-on-write list lets a
        // listener remove itself during the loop.
        override fun notifyAudioModeChanged(mode: Int) = callMeListeners.forEach { it.onAudioModeChanged(mode) }
        // Starts off and is read and written only by the two methods below.
        private var autoShare = false
        override fun isAutoShareEnabled(): Boolean = autoShare
        override fun setAutoShareEnabled(enabled: Boolean) { autoShare = enabled }
    }

    /**
     * Answers the temp component's yes/no queries from the same sources as the outer methods.
     */
    private val meetingPresenter = object : MvpTempComponent {
        override fun isWaitingRoomEnabled() = settings.isEnableLobby
        // Recording is offered only for the MEET type.
        override fun isRecordingEnabled() = chat.type == VideoChat.Type.MEET
        // Qualified to reach the outer method; a bare isLiveStreaming() here would call this
        // override itself.
        override fun isLiveStreaming() = this@MeetingStateProviderImpl.isLiveStreaming()
        override fun isCameraOn() = !getByteRtc().isLocalVideoMuted
        override fun isMicrophoneOn() = !getByteRtc().isLocalAudioMuted
        override fun isAutoRecordEnabled() = false
        override fun isReady() = getByteRtc().isJoined
        override fun isSelfPresenting() = getSharingController().isSharing()
        override fun isWaiting() = !isMeetingStarted()
        override fun isAutoRecording() = false
        // Allowed when the settings let participants unmute or the self is host or co-host; with
        // no self, only the setting counts.
        override fun isUnmuteEnabled() = settings.allowPartiUnMute || getSelf()?.isHostOrCoHost == true
        override fun isRtcPlaying() = getByteRtc().isJoined
        // Host or co-host may always share, others only while the meeting is unlocked. For
        // example, a locked meeting and a plain participant give false.
        override fun isShareAllowed() = getHostHelper().isHostOrCoHostSelf || !settings.isLocked
        override fun isMeetingLocked() = settings.isLocked
        override fun isMuted() = getByteRtc().isLocalAudioMuted
        // False when there is no live-stream control or it has no live settings.
        override fun isAutoStart() = session.rootControl.getControl(LiveStreamControl::class.java)?.getLiveSettings()?.isAutoStart == true
        override fun isRecording() = isRecordingActive()
        override fun isActive() = isMeetingStarted()
        override fun isSubtitleOpen() = getMmSubtitleControl()?.isSubtitleDisplayed == true
        override fun isTranscriptOpen() = getTranscribeStatus() != InMeetingData.TranscribeStatusData.Status.NONE
        // Reads the activity's current orientation; false when any link from the root control to
        // the activity is missing.
        override fun isLandscape() = session.rootControl.rootViewControl?.meetingViewHost?.activity?.resources?.configuration
            ?.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
    }

    override fun getMeeting(): MeetingSession = session
    override fun getMeetingContext(): MeetingSession = session
    override fun getSession(): MeetingSession = session
    override fun getMeetingSpecificData(): SettingsHolder = meetingSpecificData
    override fun getMeetingPresenter(): MvpTempComponent = meetingPresenter
    override fun getSidePanel(): CallMeStateHolder? = getCallMeStateHolder()
    override fun getRoomId(): String = chat.id
    override fun getUserId(): String? = getSelfUser()?.userId
    override fun getMeetingType(): VideoChat.Type = chat.type
    override fun getVideoChatType(): VideoChat.Type = chat.type
    override fun getSelfRole(): ParticipantRole? = getParticipantRole()
    override fun getWindowMode(): Int = 0
    override fun isReady(): Boolean = getByteRtc().isJoined
    override fun isEnabled(): Boolean = isMeetingStarted()
    /**
     * Initialized once the session holds a model container.
     */
    override fun isInitialized(): Boolean = session.modelContainer != null
    override fun isConnected(): Boolean = getByteRtc().isJoined
    override fun isSpeaking(): Boolean = isAudioOn()
    override fun isKeyboardVisible(): Boolean = false
    override fun getSharingModel(): MeetingInfo = getMeetingInfo()
    override fun addShareListener(listener: SharingController.Listener) = session.meetingStore.addShareCallback(listener)
    override fun removeShareListener(listener: SharingController.Listener) = session.meetingStore.removeShareCallback(listener)
    override fun addParticipantListener(listener: MeetingInfo.Listener) = addMeetingInfoListener(listener)
    override fun removeParticipantListener(listener: MeetingInfo.Listener) = removeMeetingInfoListener(listener)
    override fun getCurrentPanel(): String? = null
    override fun getSecurityState(): VideoChatSettings = settings
    /**
     * True only when the breakout control exists and says not in the main room; with no control,
     * null == false reads false.
     */
    override fun isInRoomSession(): Boolean = session.rootControl?.breakoutRoomControl?.isInMainRoom() == false
}
