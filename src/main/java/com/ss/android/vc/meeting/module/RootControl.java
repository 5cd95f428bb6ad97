package com.ss.android.vc.meeting.module;

import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl;
import com.ss.android.vc.meeting.module.callme.CallMeContract;
import com.ss.android.vc.meeting.module.floatingwindow.FloatingWindowController;
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyControl;
import com.ss.android.vc.meeting.module.mm.subtitle.control.SubtitleControl;
import com.ss.android.vc.meeting.module.mm.summary.control.SummaryControl;
import com.ss.android.vc.meeting.module.mvp.MvpPresenter;
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;
import com.ss.android.vc.meeting.module.mvptemp.MvpModule;
import com.ss.android.vc.meeting.module.myai.mvp.IMyAIControl;
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import meeting.events.MeetingSession;
import permission.PermissionControl;
import viewhost.MeetingViewHost;

/**
 * The root of one meeting's modules: creates the modules that the build holds when the in-meeting
 * screen shows, and keeps the controls that modules register under their types, so that one module
 * (or an in-meeting event) reaches another. A control that no module registered is null.
 */
public class RootControl {
    private final MeetingSession meetingSession;
    private final Map<Class<?>, Object> controls = new ConcurrentHashMap<>();
    private final List<MvpPresenter<?, ?, ?>> modules = new ArrayList<>();
    private VCRootViewControl rootViewControl;
    private final FloatingWindowController floatingWindowController = new FloatingWindowController(this);

    public RootControl(MeetingSession meetingSession) {
        this.meetingSession = meetingSession;
    }

    public MeetingSession meetingSession() {
        return meetingSession;
    }

    public MeetingStateProvider getMeetingStateProvider() {
        return meetingSession.getMeetingStateProvider();
    }

    /**
     * The meeting service, as the modules that read the meeting's state call it.
     */
    public MeetingStateProvider getMeetingState() {
        return meetingSession.getMeetingStateProvider();
    }

    public VCRootViewControl getRootViewControl() {
        return rootViewControl;
    }

    /**
     * Creates the modules on the screen that hosts them, through the user's MVP module; done once
     * until they are destroyed.
     */
    public void createModules(MeetingViewHost host) {
        if (rootViewControl != null) return;
        rootViewControl = new VCRootViewControl(host);
        MvpModule mvpModule = meetingSession.getVideoChatComponent().getMvpModule();
        if (mvpModule != null) {
            modules.addAll(mvpModule.createModules(this, rootViewControl, host));
        }
    }

    public List<MvpPresenter<?, ?, ?>> getModules() {
        return new ArrayList<>(modules);
    }

    public void destroyModules() {
        for (MvpPresenter<?, ?, ?> module : modules) {
            module.destroy();
        }
        modules.clear();
        controls.clear();
        rootViewControl = null;
    }

    public <T> void registerControl(Class<T> type, T control) {
        controls.put(type, control);
    }

    public void unregisterControl(Class<?> type, Object control) {
        controls.remove(type, control);
    }

    public <T> T getControl(Class<T> type) {
        return type.cast(controls.get(type));
    }

    public SubtitleControl getSubtitleControl() {
        return getControl(SubtitleControl.class);
    }

    public SummaryControl getSummaryControl() {
        return getControl(SummaryControl.class);
    }

    public ViewModeControl getViewModeControl() {
        return getControl(ViewModeControl.class);
    }

    public PermissionControl getPermissionControl() {
        return getControl(PermissionControl.class);
    }

    public FocusVideoControl getFocusVideoControl() {
        return getControl(FocusVideoControl.class);
    }

    public TranscribeStatusControl getTranscribeStatusControl() {
        return getControl(TranscribeStatusControl.class);
    }

    public VolumeIndicatorControl getVolumeIndicatorControl() {
        return getControl(VolumeIndicatorControl.class);
    }

    public CpuUsageControl getCpuUsageControl() {
        return getControl(CpuUsageControl.class);
    }

    public CellularEnhanceControl getCellularEnhanceControl() {
        return getControl(CellularEnhanceControl.class);
    }

    public ShareBoxControl getShareBoxControl() {
        return getControl(ShareBoxControl.class);
    }

    public CountDownControl getCountDownControl() {
        return getControl(CountDownControl.class);
    }

    public ParticipantUnmuteControl getParticipantUnmuteControl() {
        return getControl(ParticipantUnmuteControl.class);
    }

    public AudioDeviceControl getAudioDeviceControl() {
        return getControl(AudioDeviceControl.class);
    }

    public ReactionControl getReactionControl() {
        return getControl(ReactionControl.class);
    }

    public HandsUpControl getHandsUpControl() {
        return getControl(HandsUpControl.class);
    }

    public LiveMeetingControl getLiveMeetingControl() {
        return getControl(LiveMeetingControl.class);
    }

    public RecordControl getRecordControl() {
        return getControl(RecordControl.class);
    }

    public ConditionalAccessControl getConditionalAccessControl() {
        return getControl(ConditionalAccessControl.class);
    }

    public FullScreenVideoControl getFullScreenVideoControl() {
        return getControl(FullScreenVideoControl.class);
    }

    public PanelControl getPanelControl() {
        return getControl(PanelControl.class);
    }

    public IMyAIControl getMyAIControl() {
        return getControl(IMyAIControl.class);
    }

    public IBreakoutRoomControl getBreakoutRoomControl() {
        return getControl(IBreakoutRoomControl.class);
    }

    /**
     * The lobby's control: whether this device waits in the meeting's lobby.
     */
    public ReceiveLobbyControl getReceiveLobbyPresenter() {
        return getControl(ReceiveLobbyControl.class);
    }

    public FloatingWindowController getFloatingWindowController() {
        return floatingWindowController;
    }

    public FloatingWindowController getFloatWindowControl() {
        return floatingWindowController;
    }

    public CallMeContract getCallMeControl() {
        return getControl(CallMeContract.class);
    }
}
