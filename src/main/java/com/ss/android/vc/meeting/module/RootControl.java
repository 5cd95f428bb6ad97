/*
 * Acts as the per-meeting registry through which modules reach each other: createModules builds
 * the presenters on a view host, modules register controls keyed by class, and most getters are
 * typed lookups returning null when nothing is stored under exactly that class. destroyModules
 * destroys the presenters in creation order, then empties the registry and drops the root view
 * control so createModules can run again. The state provider, meeting data, view mode manager and
 * roll-call model come from the session instead. The floating window controller is a field that
 * outlives destroyModules, and many getters are aliases of another lookup.
 */
package com.ss.android.vc.meeting.module;

import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl;
import com.ss.android.vc.meeting.module.callme.CallMeContract;
import com.ss.android.vc.meeting.module.floatingwindow.FloatingWindowController;
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyControl;
import com.ss.android.vc.meeting.module.gallery.GalleryView;
import com.ss.android.vc.meeting.module.gridcontent.GridContent;
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenControl;
import com.ss.android.vc.meeting.module.hostsharescreen.ShareScreenControl;
import com.ss.android.vc.meeting.module.hideNonVideo.HideNonVideoControl;
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl2;
import com.ss.android.vc.meeting.module.bottombar.PadBottomBarView;
import com.ss.android.vc.meeting.module.chat.mvp.ChatControl;
import com.ss.android.vc.meeting.module.countdown.CountdownContract;
import com.ss.android.vc.meeting.module.myai.mvp.MyAIView;
import com.ss.android.vc.meeting.module.setting.SettingsControl;
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleView;
import com.ss.android.vc.meeting.module.topbar.TopBarView;
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarControl;
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarView;
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedView;
import com.ss.android.vc.meeting.module.mm.subtitle.control.SubtitleControl;
import com.ss.android.vc.meeting.module.mm.summary.control.SummaryControl;
import com.ss.android.vc.meeting.module.mvp.MvpPresenter;
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;
import com.ss.android.vc.meeting.module.multi.customPariticipantOrder.CustomGridOrderControl;
import com.ss.android.vc.meeting.module.multi.whiteboard.WhiteboardContract;
import com.ss.android.vc.meeting.module.mvptemp.MvpModule;
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.RealtimeSubtitleControl;
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.VoiceprintManager;
import com.ss.android.vc.meeting.module.myai.mvp.IMyAIControl;
import com.ss.android.vc.meeting.module.receivescreen.ReceiveScreenContract;
import com.ss.android.vc.meeting.module.sketch.ISketchControl;
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl;
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedView;

import interpretation.MeetingSettingView;
import meeting.details.MeetingDetailsCallback;
import record.RecordView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ss.vc.core.inmeeting.module.RootModelContainer;
import com.ss.vc.core.inmeeting.module.rollcall.RollCallModule;

import datacontrol.InternalDataControl;
import datacontrol.MeetingDataControl;
import meeting.events.MeetingSession;
import meetingstatus.ViewModeManager;
import myai.CombineControl;
import permission.PermissionControl;
import scenetransfer.SceneTransferControl;
import viewhost.MeetingViewHost;

/**
 * The root of one meeting's modules: creates the modules that the build holds when the in-meeting
 * screen shows, and keeps the controls that modules register under their types, so that one module
 * (or an in-meeting event) reaches another. A control that no module registered is null.
 */
public class RootControl {
    /**
     * Fixed for the root's whole life. The state provider, meeting data, view mode manager,
     * roll-call model and fallback permission control are all read through it rather than from the
     * registry.
     */
    private final MeetingSession meetingSession;
    /**
     * Keyed by the exact class a control was registered under. ConcurrentHashMap lets registration
     * and lookup run on different threads without a lock, and it rejects nulls, so registerControl
     * with a null control throws NullPointerException.
     */
    private final Map<Class<?>, Object> controls = new ConcurrentHashMap<>();
    /**
     * Holds the presenters in the order the MVP module returned them, which is also the order
     * destroyModules destroys them in.
     */
    private final List<MvpPresenter<?, ?, ?>> modules = new ArrayList<>();
    /**
     * Null until createModules runs and again after destroyModules, so it also serves as the flag
     * that says whether modules exist.
     */
    private VCRootViewControl rootViewControl;
    /**
     * Created once with the root and never reassigned or cleared, so unlike registered controls it
     * survives destroyModules and is the same object on every call.
     */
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
        // Same value as getMeetingStateProvider; the session is asked on each call instead of the
        // provider being cached here.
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
        // Returns at once when modules already exist, so a second call before destroyModules
        // neither builds duplicate presenters nor replaces the view control.
        if (rootViewControl != null) return;
        // Set before the MVP module is asked for, so even when the component has no MVP module the
        // root counts as created and a later call returns early.
        rootViewControl = new VCRootViewControl(host);
        MvpModule mvpModule = meetingSession.getVideoChatComponent().getMvpModule();
        // With no MVP module nothing is added and the modules list stays empty.
        if (mvpModule != null) {
            modules.addAll(mvpModule.createModules(this, rootViewControl, host));
        }
    }

    public List<MvpPresenter<?, ?, ?>> getModules() {
        // Returns a copy, so a caller can iterate it while destroyModules clears the list without
        // a ConcurrentModificationException.
        return new ArrayList<>(modules);
    }

    public void destroyModules() {
        // Destroys every presenter before touching the registry, so a module's destroy can still
        // look up other modules' controls and unregister its own.
        for (MvpPresenter<?, ?, ?> module : modules) {
            module.destroy();
        }
        modules.clear();
        // Cleared after the loop, which also drops any control a module's destroy left registered.
        controls.clear();
        // Resetting this lets createModules build a fresh set of modules on the next host.
        rootViewControl = null;
    }

    /**
     * Replaces any control already stored under the same class. The key is exact: a lookup by one
     * class never finds an entry stored under a subtype or supertype, which is why
     * MeetingContentControlsImpl registers itself under five interfaces.
     */
    public <T> void registerControl(Class<T> type, T control) {
        controls.put(type, control);
    }

    /**
     * The two-argument remove deletes the entry only while it still maps to this control. If
     * module A registered X and module B then replaced it with Y, A unregistering X leaves Y in
     * place.
     */
    public void unregisterControl(Class<?> type, Object control) {
        controls.remove(type, control);
    }

    /**
     * Class.cast passes null through, so an absent control comes back as null rather than
     * throwing; every typed getter below relies on this.
     */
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
        // MeetingContentControlsImpl.toggleView returns without switching when this lookup is
        // null.
        return getControl(ViewModeControl.class);
    }

    /**
     * A module's permission control, else the meeting's own.
     */
    public PermissionControl getPermissionControl() {
        PermissionControl control = getControl(PermissionControl.class);
        // The session's permission control is used only when no module registered one; a
        // registered control always wins.
        return control != null ? control : meetingSession.permissionControl();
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

    public ShareTextControl getShareTextControl() {
        return getControl(ShareTextControl.class);
    }

    /**
     * Keyed by CountDownControl, not by the CountdownContract it extends. This lookup and
     * getCountdown can therefore return different controls, or one of them null.
     */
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

    /**
     * The meeting's live stream, as the live meeting events reach it.
     */
    public LiveMeetingControl getLiveControl() {
        return getLiveMeetingControl();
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

    /**
     * The meeting AI's view, as the bars and panels reach it; the AI panels reach the module through
     * getMyAIControl.
     */
    public MyAIView getMyAIView() {
        return getControl(MyAIView.class);
    }

    /**
     * Returns the view registered under MyAIView, the same as getMyAIView, not the IMyAIControl
     * module that getMyAIControl returns.
     */
    public MyAIView getMyAiControl() {
        return getMyAIView();
    }

    public CombineControl getCombineControl() {
        return getControl(CombineControl.class);
    }

    /**
     * The realtime subtitles, as the AI summary panel asks whether they run.
     */
    public RealtimeSubtitleControl getSubtitleView() {
        return getControl(RealtimeSubtitleControl.class);
    }

    public VoiceprintManager getVoiceprintManager() {
        return getControl(VoiceprintManager.class);
    }

    public TopBarView getTopBar() {
        return getControl(TopBarView.class);
    }

    public TopBarView getTopBarView() {
        // Alias of getTopBar; both perform the same lookup.
        return getTopBar();
    }

    public WebinarLiveTopBarView getWebinarLiveTopBar() {
        return getControl(WebinarLiveTopBarView.class);
    }

    public FloatingWindowControl getFloatingWindow() {
        // Looks up the registered FloatingWindowControl, which is a different object from the
        // floatingWindowController field that getFloatingWindowController returns.
        return getControl(FloatingWindowControl.class);
    }

    public FloatingWindowControl getFloatingWindowControl() {
        // Alias of getFloatingWindow.
        return getFloatingWindow();
    }

    public MeetingDetailsCallback getMeetingDetailsCallback() {
        return getControl(MeetingDetailsCallback.class);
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

    /**
     * Returns the same field as getFloatingWindowController. It never reads the registry and is
     * never null.
     */
    public FloatingWindowController getFloatWindowControl() {
        return floatingWindowController;
    }

    public CallMeContract getCallMeControl() {
        return getControl(CallMeContract.class);
    }

    public MeetingContentControls.CameraControl getCameraControl() {
        return getControl(MeetingContentControls.CameraControl.class);
    }

    public MeetingContentControls.MeetingControl getMeetingControl() {
        // Keyed by the content-module subtype, so a control registered only under this package's
        // base MeetingControl is not found here.
        return getControl(MeetingContentControls.MeetingControl.class);
    }

    public FullScreenVideoControl getFullscreenVideoControl() {
        // Alias of getFullScreenVideoControl.
        return getFullScreenVideoControl();
    }

    public MeetingContentControls.OverlayControl getOverlayControl() {
        return getControl(MeetingContentControls.OverlayControl.class);
    }

    public MeetingContentControls.ShareControl getShareControl() {
        return getControl(MeetingContentControls.ShareControl.class);
    }

    public MeetingContentControls.ConnectStateControl getConnectStateControl() {
        return getControl(MeetingContentControls.ConnectStateControl.class);
    }

    public MeetingContentControls.ShowAsInMainScreenControl getShowAsInMainScreenControl() {
        return getControl(MeetingContentControls.ShowAsInMainScreenControl.class);
    }

    /**
     * The main and the sub panel open and close together, through the one panel control.
     */
    public PanelControl getMainPanelControl() {
        return getPanelControl();
    }

    public PanelControl getSubPanelControl() {
        // Same lookup as getMainPanelControl, so both return the same object or both return null.
        return getPanelControl();
    }

    public ViewModeManager getViewModeManager() {
        // Read from the state provider rather than the registry, so it does not depend on which
        // modules were created.
        return getMeetingStateProvider().getViewModeManager();
    }

    public MeetingContentControls.CurrentUserProvider getCurrentUserProvider() {
        return getControl(MeetingContentControls.CurrentUserProvider.class);
    }

    public MeetingContentControls.AudioControl getAudioControl() {
        return getControl(MeetingContentControls.AudioControl.class);
    }

    public MeetingContentControls.SpeakerControl getSpeakerControl() {
        return getControl(MeetingContentControls.SpeakerControl.class);
    }

    public MeetingContentControls.ViewModeFocusControl getViewModeFocusControl() {
        return getControl(MeetingContentControls.ViewModeFocusControl.class);
    }

    public MeetingContentControls.ViewModeFocusControl getMeetingFocusControl() {
        // Alias of getViewModeFocusControl.
        return getViewModeFocusControl();
    }

    public MeetingContentControls.LayoutControl getLayoutControl() {
        return getControl(MeetingContentControls.LayoutControl.class);
    }

    public MeetingContentControls.MeetingStatusControl getMeetingStatusControl() {
        return getControl(MeetingContentControls.MeetingStatusControl.class);
    }

    public MeetingContentControls.GridConfigControl getGridConfigControl() {
        return getControl(MeetingContentControls.GridConfigControl.class);
    }

    public MeetingContentControls.ShareEntryControl getShareEntryControl() {
        return getControl(MeetingContentControls.ShareEntryControl.class);
    }

    public MeetingContentControls.BottomBarRouter getBottomBarRouter() {
        return getControl(MeetingContentControls.BottomBarRouter.class);
    }

    public CountdownContract getCountdown() {
        // Keyed by CountdownContract itself, so a control registered only under CountDownControl
        // is not found here; getCountdownContract is an alias of this lookup.
        return getControl(CountdownContract.class);
    }

    public AudioVideoControl getAudioVideoControl() {
        return getControl(AudioVideoControl.class);
    }

    public HostShareScreenControl getHostShareScreenControl() {
        return getControl(HostShareScreenControl.class);
    }

    public ShareScreenControl getShareScreenControl() {
        HostShareScreenControl control = getHostShareScreenControl();
        // instanceof is false for null. The result is therefore null both when nothing is
        // registered and when the registered control does not implement ShareScreenControl.
        return control instanceof ShareScreenControl ? (ShareScreenControl) control : null;
    }

    public CustomGridOrderControl getCustomParticipantOrderPresenter() {
        return getControl(CustomGridOrderControl.class);
    }

    /**
     * The roll-call model of the meeting, once the meeting has its models.
     */
    public RollCallModule getRollCallModel() {
        RootModelContainer models = meetingSession.getModelContainer();
        // Before the session has a model container this returns null instead of throwing.
        return models == null ? null : models.getRollCallModel();
    }

    public WhiteboardContract getWhiteboardControl() {
        return getControl(WhiteboardContract.class);
    }

    public ReceiveScreenContract getReceiveScreenControl() {
        return getControl(ReceiveScreenContract.class);
    }

    public MeetingDataControl getMeetingDataControl() {
        return getControl(MeetingDataControl.class);
    }

    public InternalDataControl getDataControl() {
        // Looks up by MeetingDataControl and returns the result as the wider InternalDataControl,
        // so a control registered only under InternalDataControl is not found.
        return getMeetingDataControl();
    }

    public GridContent getGridContent() {
        return getControl(GridContent.class);
    }

    public ISketchControl getSketchControl() {
        return getControl(ISketchControl.class);
    }

    public HideNonVideoControl getHideNonVideoControl() {
        return getControl(HideNonVideoControl.class);
    }

    /**
     * The gallery module, as the meeting's models reach it.
     */
    public GalleryView.GalleryViewListener getGallery() {
        return getControl(GalleryView.GalleryViewListener.class);
    }

    public ChatControl getChatControl() {
        // ChatControl here is the one imported from the chat module, which shadows this package's
        // ChatControl that has meetingTitle; the two are separate keys.
        return getControl(ChatControl.class);
    }

    public SettingControl getSettingControl() {
        // SettingControl is this package's interface, while getSettingsControl looks up the
        // imported SettingsControl; the two are separate keys.
        return getControl(SettingControl.class);
    }

    /**
     * The bottom bar's control: its tabs, badges and panels.
     */
    public BottomBarControl2 getBottomBar() {
        return getControl(BottomBarControl2.class);
    }

    public FloatingToolbarControl getFloatingToolbarControl() {
        return getControl(FloatingToolbarControl.class);
    }

    public BottomBarView getBottomBarView() {
        return getControl(BottomBarView.class);
    }

    public SyncRoomsControl getSyncRoomsControl() {
        return getControl(SyncRoomsControl.class);
    }

    public MeetingStateControl getMeetingStateControl() {
        return getControl(MeetingStateControl.class);
    }

    public InterpretationControl getInterpretationControl() {
        return getControl(InterpretationControl.class);
    }

    public DeviceStateControl getDeviceStateControl() {
        return getControl(DeviceStateControl.class);
    }

    public StatusPanelControl getStatusPanelControl() {
        return getControl(StatusPanelControl.class);
    }

    public SettingsControl getSettingsControl() {
        return getControl(SettingsControl.class);
    }

    public SceneTransferControl getSceneTransferControl() {
        return getControl(SceneTransferControl.class);
    }

    public NotesControl getNotesControl() {
        return getControl(NotesControl.class);
    }

    public ImmersedView getImmersedView() {
        return getControl(ImmersedView.class);
    }

    public GuideControl getGuideControl() {
        return getControl(GuideControl.class);
    }

    public TranscriptView getTranscriptView() {
        return getControl(TranscriptView.class);
    }

    public TipsControl getTipsControl() {
        return getControl(TipsControl.class);
    }

    public StatusBarControl getStatusBarControl() {
        return getControl(StatusBarControl.class);
    }

    public ScreenShareControl getScreenShareControl() {
        return getControl(ScreenShareControl.class);
    }

    public SafeMarginControl getSafeMarginControl() {
        return getControl(SafeMarginControl.class);
    }

    public RecordingViewControl getRecordingViewControl() {
        return getControl(RecordingViewControl.class);
    }

    public RecordView getRecordView() {
        return getControl(RecordView.class);
    }

    public CountDownUpdater getCountDownUpdater() {
        return getControl(CountDownUpdater.class);
    }

    public CompanyInfoControl getCompanyInfoControl() {
        return getControl(CompanyInfoControl.class);
    }

    public ChatPermissionControl getChatPermissionControl() {
        return getControl(ChatPermissionControl.class);
    }

    public PadBottomBarView getPadBottomBarView() {
        return getControl(PadBottomBarView.class);
    }

    public MeetingSettingView getMeetingSettingView() {
        return getControl(MeetingSettingView.class);
    }

    public CountdownContract getCountdownContract() {
        // Alias of getCountdown.
        return getCountdown();
    }

    public MeetingStateProvider getMeetingService() {
        // Alias of getMeetingStateProvider, as is getMeetingState.
        return getMeetingStateProvider();
    }

    public com.ss.vc.core.inmeeting.model.MeetingData getMeetingData() {
        // Read through the state provider on each call, like the other state getters, so it does
        // not depend on the registry.
        return getMeetingStateProvider().getMeetingData();
    }
}
