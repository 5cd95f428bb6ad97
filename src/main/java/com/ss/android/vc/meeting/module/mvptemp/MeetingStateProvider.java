/*
 * Declares a single view of a meeting for the bars and panels to read. It covers the session and
 * its store, the participants and the self, the meeting type and settings, feature controllers and
 * display state. Callers follow changes by registering listeners through add/remove pairs, most of
 * which are matched here, and several pairs accept the same listener type. Many accessors return
 * the same type under different names, such as MeetingSession, VideoChat.Type, MeetingInfo and
 * CallMeStateHolder, and the interface does not say whether they return the same object. Three
 * default methods build on abstract accessors, so implementations supply only those.
 */
package com.ss.android.vc.meeting.module.mvptemp;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.InMeetingData;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantMeetingRole;
import com.ss.android.vc.entity.ParticipantRole;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatSettings;
import com.ss.android.vc.meeting.framework.meeting.ByteRtc;
import com.ss.android.vc.meeting.framework.meeting.DisplayMode;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.StreamManagerGlobal;
import com.ss.android.vc.meeting.module.follow.performance.FollowPerformanceTracker;
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenControl;
import com.ss.android.vc.meeting.module.mm.subtitle.control.SubtitleControl;
import com.ss.android.vc.meeting.module.reaction.ReactionController;
import com.ss.android.vc.meeting.module.receiver.VcBatteryMonitor;
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.RealtimeSubtitleControl;
import com.ss.android.vc.meeting.module.viewmode.thumbnail.ThumbnailController;
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator;
import com.ss.android.vc.net.service.VideoChatUserService;
import com.ss.android.vc.statistics.event.EventRepo;
import com.ss.vc.core.inmeeting.model.MeetingData;

import java.util.List;

import meetingcore.MeetingComponent;
import meeting.events.MeetingEventListener;
import meeting.events.MeetingSession;
import meetingcore.RtcListener;
import meetingcore.UserComponentContext;

import meetingstate.CallMeStateHolder;
import meetingstate.MeetingInfo;
import meetingstate.SettingsHolder;
import meetingstate.SharingController;

import roster.ParticipantControl;
import roster.RosterControl;
import meetinglistener.MeetingListener;
import meetingstatus.MeetingStatus;
import meetingstatus.ViewModeManager;
import permission.PermissionControl;
import meetingflags.MeetingFlags;
import breakout.BreakoutState;
import component.ComponentFactory;
import speakermode.ViewModeCallbacks;
import interpreter.InterpreterState;
import policy.PolicyState;
import chat.ChatMessageState;

public interface MeetingStateProvider {
    SettingsHolder getShareContext();

    FollowPerformanceTracker getFollowPerformanceTracker();

    PresenterState getPresenterState();

    InterpreterState getInterpreterState();

    void addMeetingListener(MeetingListener listener);

    List<Participant> getParticipants();

    boolean isGuest();

    /**
     * Two pairs accept MeetingInfo.Listener: this one with addMeetingInfoListener, and
     * addParticipantListener/removeParticipantListener. Nothing here ties them to one registry, so
     * a listener should be removed through the pair that added it.
     */
    void removeMeetingInfoListener(MeetingInfo.Listener listener);

    StreamManagerGlobal getStreamManager();

    void addMeetingEventListener(MeetingEventListener listener);

    boolean isAudioOn();

    boolean isLiveStreaming();

    LayoutState getLayoutState();

    ControlEventHolder getControlEventHolder();

    void addRtcListener(RtcListener rtcListener);

    boolean isLocalCameraOn();

    BreakoutState getBreakoutState();

    void addParticipantChangeListener(ParticipantControl.Listener listener);

    ByteviewUser getSelfUser();

    PermissionControl getPermissionControl();

    boolean isMeetingStarted();

    PermissionState getPermissionState();

    MeetingData getMeetingData();

    boolean isSubtitleEnabled();

    MeetingComponent getMeetingComponent();

    VideoChatSettings.SubType getSubType();

    VideoChatUserService getUserService();

    MeetingFlags getMeetingFlags();

    ViewModeCallbacks getViewSwitchController(boolean isTransportByLark);

    void releaseResources();

    boolean isVideoMuted();

    void setMeetingStatus(MeetingStatus meetingStatus);

    boolean isAudioOnly();

    InMeetingData.MinutesStatusData getMinutesStatus();

    void addInMeetingListener(SharingController.Listener listener);

    ThumbnailController getThumbnailController(boolean create);

    String getMeetingTopic();

    ParticipantRole getParticipantRole();

    void addActiveSpeakerListener(ActiveSpeakerCalculator.ActiveSpeakerListener listener);

    VcBatteryMonitor getBatteryMonitor();

    boolean isHostVideo();

    ActiveSpeakerCalculator getActiveSpeakerCalculator();

    boolean isLiveOn();

    void removeMeetingEventListener(MeetingEventListener listener);

    String getChatId();

    boolean isRecordingActive();

    ParticipantSettings getParticipantSettings();

    PolicyState getPolicyState();

    boolean isInterpreting();

    ReactionController getReactionController();

    /**
     * The default isParticipantListShowing reaches the panel through this session's root control.
     * An implementation must therefore return a session whose getRootControl is non-null for that
     * default to work.
     */
    MeetingSession getMeetingSession();

    InMeetingData.TranscribeStatusData.Status getTranscribeStatus();

    HostShareScreenControl getHostShareScreen();

    String getMeetingCode();

    boolean isFollowing();

    boolean isAudioOnlyMode();

    boolean isFullScreen();

    boolean isLocalVideoEnabled();

    void addMeetingStatusListener(MeetingStatus.Listener listener);

    VideoChat.MeetingSource getMeetingSource();

    /**
     * Returns the same type as getMeetingSession. The interface does not say whether the two
     * return different objects.
     */
    MeetingSession getRtcSession();

    MeetingSession getRtcContext();

    boolean isPresenter();

    void addRosterListener(RosterControl.Listener rosterListener);

    int getParticipantCount();

    String getCreatingId();

    EventRepo getEventRepo();

    String getMeetingId();

    String getPassword();

    <T extends MeetingTempService> T getService(Class<T> serviceClass);

    /**
     * This is one of four VideoChat.Type accessors, along with getOriginalType, getMeetingType and
     * getVideoChatType. MeetingRoleHelper does not use any of them; it compares the session's own
     * getMeetingType against CALL and MEET.
     */
    VideoChat.Type getType();

    UserComponentContext getUserComponentContext();

    VideoChat getVideoChat();

    void removeRosterListener(RosterControl.Listener rosterListener);

    boolean isAudioMode();

    void setAudioEnabled(boolean isAudioEnable);

    ParticipantSettings getLocalParticipantSettings();

    boolean isExternal();

    boolean isOnTheCall();

    void removeParticipantChangeListener(ParticipantControl.Listener listener);

    void removeActiveSpeakerListener(ActiveSpeakerCalculator.ActiveSpeakerListener listener);

    void addCallMeStateListener(CallMeStateHolder.Listener listener);

    /**
     * MeetingRoleHelper does not call this. It reads the self from the session store's meeting
     * info and treats a null self as holding no role.
     */
    Participant getSelf();

    int getMaxParticipantCount();

    void removeCallMeStateListener(CallMeStateHolder.Listener listener);

    String getMeetingNumber();

    MeetingInfo getMeetingInfo();

    RealtimeSubtitleControl getRealtimeSubtitleControl();

    void setComponentFactory(ComponentFactory factory);

    List<Participant> getRemoteParticipants();

    MeetingStatus getMeetingStatus();

    CallMeStateHolder getCallMeStateHolder();

    boolean isAllMuted();

    boolean isLarkLive();

    ByteRtc getByteRtc();

    boolean isWhiteboardActive();

    ChatMessageState getChatMessageState();

    String getGroupId();

    /**
     * Returns the matching participant. For a plain presence test,
     * MeetingRoleHelper.isParticipantPresent checks the in-meeting participants and gives a
     * boolean.
     */
    Participant findParticipant(ByteviewUser byteviewUser);

    ViewModeManager getViewModeManager();

    ParticipantMeetingRole getMeetingRole();

    void removeRtcListener(RtcListener rtcListener);

    InMeetingData.RecordMeetingData.RecordingStatus getRecordingStatus();

    void removeInMeetingListener(SharingController.Listener listener);

    /**
     * Gives the MeetingRoleHelper defined alongside this interface. Its answers come from the
     * MeetingSession it was constructed with, read afresh on each call.
     */
    MeetingRoleHelper getHostHelper();

    boolean isHostShareScreen();

    boolean isFollowingPresenter();

    com.ss.android.vc.meeting.module.audio.AudioPresenter getAudioPresenter();

    String getUniqueId();

    /**
     * Binds a view component (as the component factory made it) to the meeting screen.
     */
    void bindView(Object component);

    FeatureConfig getFeatureConfig();

    SharingController getSharingController();

    String getBreakoutRoomId();

    DisplayMode getDisplayMode();

    SubtitleControl getMmSubtitleControl();

    String getSelfDeviceId();

    boolean isInterpreterActive();

    VideoChat.Type getOriginalType();

    boolean isFollowingHostWhenShareScreen();

    InMeetingData.ScreenSharedData getScreenShareData();

    void addMeetingInfoListener(MeetingInfo.Listener listener);

    void removeMeetingStatusListener(MeetingStatus.Listener listener);

    /**
     * The meeting session itself, under the names that the bars read it by.
     */
    MeetingSession getMeeting();

    MeetingSession getMeetingContext();

    MeetingSession getSession();

    /**
     * What this device shows of the meeting: the page of the grid, the caption and render state.
     */
    SettingsHolder getMeetingSpecificData();

    /**
     * Answers the bars' questions about the self participant's state in the meeting.
     */
    MvpTempComponent getMeetingPresenter();

    /**
     * Typed as CallMeStateHolder, the same type that getCallMeStateHolder returns.
     */
    CallMeStateHolder getSidePanel();

    String getRoomId();

    String getUserId();

    VideoChat.Type getMeetingType();

    VideoChat.Type getVideoChatType();

    ParticipantRole getSelfRole();

    int getWindowMode();

    boolean isReady();

    boolean isEnabled();

    boolean isInitialized();

    boolean isConnected();

    boolean isSpeaking();

    boolean isKeyboardVisible();

    MeetingInfo getSharingModel();

    /**
     * SharingController.Listener is accepted by this pair and by
     * addInMeetingListener/removeInMeetingListener. Remove a listener through whichever pair added
     * it.
     */
    void addShareListener(SharingController.Listener listener);

    void removeShareListener(SharingController.Listener listener);

    void addParticipantListener(MeetingInfo.Listener listener);

    void removeParticipantListener(MeetingInfo.Listener listener);

    String getCurrentPanel();

    /** The meeting as the self is in it, for the bars and panels. */
    default MvpTempComponent getMvpTempComponent() {
        // Pure delegation: overriding getMeetingPresenter changes what this returns, and the two
        // stay identical unless this default is itself overridden.
        return getMeetingPresenter();
    }

    /** The meeting's video chat, whose settings it keeps. */
    default VideoChat getSettingsStore() {
        // Returns the video chat itself. Its settings come from getVideoChatSettings, which
        // MeetingRoleHelper.isNoHostSupported null-checks before use.
        return getVideoChat();
    }

    /** The participant list's panel shows. */
    default boolean isParticipantListShowing() {
        // Only the panel control is null-checked. A null session or root control throws here
        // instead of reporting false.
        com.ss.android.vc.meeting.module.PanelControl panel = getMeetingSession().getRootControl().getPanelControl();
        // A missing panel control counts as not showing, so the answer stays false until a panel
        // control exists and its isShow returns true.
        return panel != null && panel.isShow();
    }

    /**
     * The meeting's settings as its security (who may join, whether it is locked) stands.
     */
    VideoChatSettings getSecurityState();

    /**
     * Whether the self is in one of the meeting's breakout rooms.
     */
    boolean isInRoomSession();
}
