/*
 * The session owns one meeting's parts, all built once, and drives them one way: IDLE to ONTHECALL
 * in start, then ONTHECALL to ENDED in leave. A session can't be started again. start builds the
 * model container, connects the server link and joins RTC before it reports the new status. leave
 * undoes these in turn and then destroys the models and modules. onServerPush fans each push that
 * the link does not handle itself out by its type to the event listeners and to whichever module
 * controls exist at that moment. Several getters are aliases that return the same object.
 */
package meeting.events;

import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantRole;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.meeting.framework.meeting.ByteRtc;
import com.ss.android.vc.meeting.framework.meeting.DisplayMode;
import com.ss.android.vc.meeting.module.RootControl;
import com.ss.android.vc.meeting.module.joinmeetingauth.JoinMeetingAuthManager;
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProviderImpl;
import com.ss.vc.core.inmeeting.model.MeetingData;
import com.ss.vc.core.inmeeting.model.service.RootService;
import com.ss.vc.core.inmeeting.module.RootModelContainer;
import com.ss.vc.meeting.framework.statemachine.SmEvents;
import com.ss.vc.meeting.framework.statemachine.SmState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import aiusage.AiUsage;
import com.ss.android.vc.entity.InMeetingData;
import com.ss.android.vc.entity.MeetingAISummaryData;
import com.ss.android.vc.entity.MeetingSubtitleData;
import com.ss.android.vc.meeting.module.reaction.ReactionControl;
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleModel;
import reactionmodel.ReactionItem;
import com.ss.android.vc.net.call.GetMeetingAISummaryCall.Companion.ActionType;
import myai.CombineControl;
import com.ss.android.vc.meeting.module.myai.mvp.MyAIViewControl;
import myai.SummaryControl;
import com.ss.android.vc.entity.VcMsgInfo;
import com.ss.android.vc.meeting.module.chat.mvp.ChatViewControl;
import vcserver.MeetingServer;
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl;
import com.ss.android.vc.meeting.module.lobby.pb.VCManageNotify;
import com.ss.android.vc.meeting.module.tipsinfo.mvp.TipsControl;
import livestream.LiveStreamView;
import meetingstate.MeetingStateStore;
import meetingstate.MeetingStore;
import meetingstatus.MeetingStatus;
import permission.MeetingPermissions;
import permission.PermissionControl;
import record.RecordView;
import meetingstate.SharingController;

/**
 * One meeting that this device is in: its video chat, who is in it, its RTC handle, the meeting
 * service that its modules read, their root control and its models. start() joins the meeting's
 * RTC channel and makes it the current meeting; leave() ends both. Its link to the meeting server
 * brings the server's pushes while it is in the meeting. In-meeting events go to the
 * event listeners, the first of them the forwarder to the modules' controls.
 */
public class MeetingSession {
    private final VideoChatComponent videoChatComponent;
    private final VideoChat videoChat;
    private final MeetingStore meetingStore;
    private final ByteRtc byteRtc;
    private final MeetingStateProviderImpl meetingStateProvider;
    private final RootControl rootControl;
    private final PermissionControl permissionControl;
    /**
     * Copy-on-write lists let a listener add or remove listeners while setMeetingStatus or
     * onServerPush is iterating, without a ConcurrentModificationException.
     */
    private final List<MeetingEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<MeetingStatus.Listener> statusListeners = new CopyOnWriteArrayList<>();
    /**
     * This stays null until start runs. After leave it still points to the destroyed container.
     */
    private RootModelContainer modelContainer;
    /**
     * The field is volatile because isActive reads it from posted main-thread blocks, while start
     * and leave may write it elsewhere.
     */
    private volatile MeetingStatus meetingStatus = MeetingStatus.IDLE;
    private DisplayMode displayMode = DisplayMode.NORMAL;
    private final ServiceRegistry serviceRegistry = new ServiceRegistry();
    private final JoinMeetingAuthManager securitySettingManager = new JoinMeetingAuthManager();
    /**
     * The link reads the session only through getters when its methods run, so creating it during
     * field initialisation, before the constructor body has set its fields, works.
     */
    private final MeetingServerLink serverLink = new MeetingServerLink(this);

    public MeetingSession(VideoChatComponent videoChatComponent, VideoChat videoChat, Participant self) {
        this.videoChatComponent = videoChatComponent;
        this.videoChat = videoChat;
        this.meetingStore = new MeetingStore(videoChat, this);
        // The self participant must be set before start, because the server link reads the user id
        // from info.self when it connects.
        this.meetingStore.getMeetingInfo().setSelf(self);
        this.byteRtc = new ByteRtc(this);
        this.meetingStateProvider = new MeetingStateProviderImpl(this);
        this.rootControl = new RootControl(this);
        this.permissionControl = new MeetingPermissions(this);
        // The forwarder is added first, so it receives every event before any listener added
        // later.
        eventListeners.add(new MeetingEventForwarder(this));
    }

    public void start() {
        // Only an IDLE session starts. Once leave has set it to ENDED, a second start does
        // nothing.
        if (meetingStatus != MeetingStatus.IDLE) return;
        modelContainer = new RootModelContainer(new RootService(this));
        MeetingStateStore.INSTANCE.setCurrentState(this);
        // Pushes that connect triggers are posted to the main thread and run only while isActive
        // holds, which becomes true at the status change below.
        serverLink.connect();
        byteRtc.joinChannel();
        setMeetingStatus(MeetingStatus.ONTHECALL);
        // The model container hears of the IDLE to ONTHECALL move with the JOIN event only after
        // the status listeners have been told.
        modelContainer.dispatchStateChange(SmState.IDLE.getValue(), SmState.ONTHECALL.getValue(), SmEvents.JOIN.getValue());
    }

    public void leave() {
        // Only an ONTHECALL session leaves, so a second call does nothing. This happens, for
        // example, when an Ended push and the user both ask to leave.
        if (meetingStatus != MeetingStatus.ONTHECALL) return;
        // The push listener is removed first so that no new pushes arrive during teardown. Pushes
        // already posted are skipped because the status becomes ENDED.
        serverLink.disconnect();
        byteRtc.leaveChannel();
        setMeetingStatus(MeetingStatus.ENDED);
        modelContainer.dispatchStateChange(SmState.ONTHECALL.getValue(), SmState.IDLE.getValue(), SmEvents.LEAVE.getValue());
        // The models are destroyed only after they have received the leave transition.
        modelContainer.destroy();
        rootControl.destroyModules();
        // The current state is cleared only if it is still this session, so a newer session that
        // has already become current is left alone.
        if (MeetingStateStore.INSTANCE.getCurrentState() == this) {
            MeetingStateStore.INSTANCE.setCurrentState(null);
        }
    }

    /**
     * A push of the meeting server, as its link hands it on: its status and countdown events and the host's lowering of the
     * user's hand go to the event listeners, its
     * messages to the tips, its chat's messages to the chat panel, its breakout room notices to the breakout rooms, reactions to the
     * reactions, subtitles to the realtime subtitles, the AI's usage and summary to the combine and
     * summary panels, the summary also to the meeting AI.
     */
    void onServerPush(Object data) {
        // The checks are independent ifs, not else-ifs, so each listener receives every handler
        // call whose type the data matches.
        for (MeetingEventListener listener : eventListeners) {
            if (data instanceof InMeetingData.TranscribeStatusData) listener.onTranscribeStatus((InMeetingData.TranscribeStatusData) data);
            if (data instanceof InMeetingData.LiveMeetingData) listener.onLiveMeeting((InMeetingData.LiveMeetingData) data);
            if (data instanceof InMeetingData.CountDownInfo) listener.onCountDown((InMeetingData.CountDownInfo) data);
            if (data instanceof MeetingServer.HandsDown) listener.onHostHandsDownYou();
        }
        // Each control is looked up anew for each push, and the push is skipped when the control
        // is absent, for example before the modules exist or after destroyModules.
        TipsControl tips = rootControl.getControl(TipsControl.class);
        if (data instanceof VcMsgInfo && tips != null) tips.onMsgInfo((VcMsgInfo) data);
        // With no root view control there is no chat panel, so chat messages are dropped.
        ChatViewControl chat = rootControl.getRootViewControl() == null ? null : rootControl.getRootViewControl().findViewControl(ChatViewControl.class);
        if (data instanceof MeetingServer.ChatMessage && chat != null) chat.onMessage((MeetingServer.ChatMessage) data);
        IBreakoutRoomControl breakout = rootControl.getBreakoutRoomControl();
        if (data instanceof VCManageNotify && breakout != null) breakout.handleManageNotify((VCManageNotify) data);
        ReactionControl reactions = rootControl.getControl(ReactionControl.class);
        if (data instanceof ReactionItem && reactions != null) reactions.onReaction((ReactionItem) data);
        SubtitleModel subtitles = rootControl.getControl(SubtitleModel.class);
        if (data instanceof MeetingSubtitleData && subtitles != null) subtitles.onSubtitlePushed((MeetingSubtitleData) data);
        CombineControl combine = rootControl.getCombineControl();
        if (data instanceof AiUsage && combine != null) combine.notifyAiUsage((AiUsage) data, true);
        SummaryControl summary = rootControl.getControl(SummaryControl.class);
        // A summary push reaches both the summary control and the meeting AI view below whenever
        // both exist.
        if (data instanceof MeetingAISummaryData && summary != null) {
            summary.onSummaryUpdated(null, (MeetingAISummaryData) data, true, ActionType.REQUEST);
        }
        // The instanceof check also fails when no view is present, which guards the cast.
        if (data instanceof MeetingAISummaryData && rootControl.getMyAIView() instanceof MyAIViewControl) {
            ((MyAIViewControl) rootControl.getMyAIView()).onSummaryPushed((MeetingAISummaryData) data);
        }
    }

    public VideoChatComponent getVideoChatComponent() {
        return videoChatComponent;
    }

    public VideoChat getVideoChat() {
        return videoChat;
    }

    public String getMeetingId() {
        return videoChat.getId();
    }

    public VideoChat.Type getMeetingType() {
        return videoChat.getType();
    }

    public MeetingStore getMeetingStore() {
        return meetingStore;
    }

    public ByteRtc getByteRtc() {
        return byteRtc;
    }

    public MeetingStateProvider getMeetingStateProvider() {
        return meetingStateProvider;
    }

    /**
     * Holds the meeting's user-scoped context, as the modules that fetch names reach it.
     */
    public MeetingStateProvider getUserComponentHolder() {
        // This returns the same object as getMeetingStateProvider.
        return meetingStateProvider;
    }

    public MeetingData getMeetingData() {
        // The meeting store itself serves as the MeetingData.
        return meetingStore;
    }

    public PermissionControl permissionControl() {
        return permissionControl;
    }

    public RootControl getRootControl() {
        return rootControl;
    }

    /**
     * The meeting's modules, through the root control that holds them.
     */
    public RootControl getModules() {
        // This returns the same object as getRootControl.
        return rootControl;
    }

    public RootModelContainer getModelContainer() {
        return modelContainer;
    }

    public MeetingStatus getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(MeetingStatus status) {
        // Listeners fire only on a real change, so setting the same status twice notifies them
        // once.
        if (meetingStatus == status) return;
        meetingStatus = status;
        // Listeners run synchronously on the caller's thread, in the order they were added.
        for (MeetingStatus.Listener listener : statusListeners) {
            listener.onMeetingStatusChanged(status);
        }
    }

    public void addMeetingStatusListener(MeetingStatus.Listener listener) {
        statusListeners.add(listener);
    }

    public void removeMeetingStatusListener(MeetingStatus.Listener listener) {
        statusListeners.remove(listener);
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public List<MeetingEventListener> getMeetingEventListeners() {
        return eventListeners;
    }

    public void addMeetingEventListener(MeetingEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeMeetingEventListener(MeetingEventListener listener) {
        eventListeners.remove(listener);
    }

    /** Whether the self participant is in the meeting now. */
    public boolean isActive() {
        // MeetingServerLink checks this before each posted block, so pushes that arrive before
        // start completes or after leave are dropped.
        return meetingStatus == MeetingStatus.ONTHECALL;
    }

    public SharingController getShareState() {
        return meetingStateProvider.getSharingController();
    }

    public RecordView getRecordView() {
        return rootControl.getRecordView();
    }

    public LiveStreamView getLiveStreamView() {
        return rootControl.getControl(LiveStreamView.class);
    }

    public ParticipantRole getParticipantRole() {
        return meetingStateProvider.getParticipantRole();
    }

    /** The services of the meeting, by their keys. */
    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }

    public ServiceRegistry serviceRegistry() {
        // This is an alias that returns the same registry as getServiceRegistry.
        return serviceRegistry;
    }

    public JoinMeetingAuthManager getSecuritySettingManager() {
        return securitySettingManager;
    }
}
