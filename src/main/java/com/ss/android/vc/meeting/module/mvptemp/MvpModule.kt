/*
 * Builds the in-meeting screen one feature at a time. Most features get a control that reads the
 * shared meeting state provider, a view control bound to a container in host.rootView, a router
 * built from rootControl and rootViewControl, and a presenter that joins them. Controls, and some
 * views and presenters, are registered on rootControl under one or more interface classes so other
 * code can fetch them by type, and most view controls are added to rootViewControl. createModules
 * collects the top-level presenters, appends those from the status, content and share helpers,
 * calls create on each in list order and returns the list. A webinar attendee gets the
 * webinar-live reaction, bottom bar and top bar instead of the regular ones.
 */
package com.ss.android.vc.meeting.module.mvptemp

import android.view.ViewGroup
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.FocusVideoControl
import com.ss.android.vc.meeting.module.MeetingContentControls
import com.ss.android.vc.meeting.module.MeetingContentControlsImpl
import com.ss.android.vc.meeting.module.connection.connectstate.ConnectStateControlImpl
import com.ss.android.vc.meeting.module.setting.SettingsControl
import com.ss.android.vc.meeting.module.setting.SettingsControlImpl
import com.ss.android.vc.meeting.module.MeetingStateControl
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.android.vc.meeting.module.breakoutroom.BreakoutRoomControl
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.callme.CallMeContract
import com.ss.android.vc.meeting.module.callme.CallMeControl
import com.ss.android.vc.meeting.module.callme.CallMeControlPresenter
import com.ss.android.vc.meeting.module.callme.CallMePresenter
import com.ss.android.vc.meeting.module.callme.CallMeRouter
import com.ss.android.vc.meeting.module.callme.CallMeView
import com.ss.android.vc.meeting.module.gallery.GalleryControl
import com.ss.android.vc.meeting.module.gallery.GalleryPresenter
import com.ss.android.vc.meeting.module.gallery.GalleryRouter
import com.ss.android.vc.meeting.module.gallery.GalleryView
import com.ss.android.vc.meeting.module.gallery.GalleryViewControl
import com.ss.android.vc.meeting.module.gridcontent.ControlEventHolder
import com.ss.android.vc.meeting.module.gridcontent.GridContent
import com.ss.android.vc.meeting.module.gridcontent.GridContentDelegate
import com.ss.android.vc.meeting.module.gridcontent.GridContentPresenter
import com.ss.android.vc.meeting.module.gridcontent.GridContentRouter
import com.ss.android.vc.meeting.module.gridcontent.GridContentSupport
import com.ss.android.vc.meeting.module.hideNonVideo.HideNonVideoControl
import com.ss.android.vc.meeting.module.hideNonVideo.HideNonVideoControlImpl
import com.ss.android.vc.meeting.module.CountDownControl
import com.ss.android.vc.meeting.module.countdown.CountdownContract
import com.ss.android.vc.meeting.module.countdown.CountdownControl
import com.ss.android.vc.meeting.module.countdown.CountdownDialogControl
import com.ss.android.vc.meeting.module.countdown.CountdownPresenter
import com.ss.android.vc.meeting.module.countdown.CountdownViewControl
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenModule
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyControl
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyPresenter
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyRouter
import com.ss.android.vc.meeting.module.lobby.receiveLobby.ReceiveLobbyViewControl
import com.ss.android.vc.meeting.module.multi.customPariticipantOrder.CustomGridOrderControl
import com.ss.android.vc.meeting.module.multi.whiteboard.WhiteboardContract
import com.ss.android.vc.meeting.module.multi.whiteboard.WhiteboardControl
import com.ss.android.vc.meeting.module.multi.whiteboard.WhiteboardPresenter
import com.ss.android.vc.meeting.module.multi.whiteboard.WhiteboardViewControl
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.reaction.ReactionControl
import com.ss.android.vc.meeting.module.reaction.ReactionPresenter
import com.ss.android.vc.meeting.module.reaction.ReactionRouterImpl
import com.ss.android.vc.meeting.module.reaction.ReactionViewControl
import com.ss.android.vc.meeting.module.reaction.WebinarLiveReactionPresenter
import com.ss.android.vc.meeting.module.reaction.WebinarLiveReactionRouter
import com.ss.android.vc.meeting.module.reaction.WebinarLiveReactionViewControl
import com.ss.android.vc.meeting.module.bottombar.webinarlive.WebinarLiveBottomBarPresenter
import com.ss.android.vc.meeting.module.bottombar.webinarlive.WebinarLiveBottomBarViewControl
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.receivescreen.ReceiveScreenContract
import com.ss.android.vc.meeting.module.receivescreen.ReceiveScreenControl
import com.ss.android.vc.meeting.module.receivescreen.ReceiveScreenPresenter
import com.ss.android.vc.meeting.module.receivescreen.ReceiveScreenView
import com.ss.android.vc.meeting.module.sketch.ISketchControl
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.RealtimeSubtitleControl
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.RealtimeSubtitleView
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleModel
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitlePresenter
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleRouter
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleView
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleViewControl
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleVoiceprintController
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.VoiceprintManager
import com.ss.android.vc.meeting.module.tipsinfo.mvp.TipsControl
import com.ss.android.vc.meeting.module.tipsinfo.mvp.TipsPresenter
import com.ss.android.vc.meeting.module.tipsinfo.mvp.TipsRouter
import com.ss.android.vc.meeting.module.tipsinfo.mvp.TipsViewControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.shaderdivider.ShaderDividerView
import livestream.LiveStreamControl
import livestream.LiveStreamPresenter
import livestream.LiveStreamRouter
import livestream.LiveStreamView
import livestream.LiveStreamViewControl
import record.RecordControl
import interpretation.InterpretationControl
import interpretation.InterpretationPresenter
import interpretation.InterpretationRouter
import interpretation.InterpretationView
import record.RecordPresenter
import record.RecordRouter
import com.ss.android.vc.meeting.module.record.RecordViewControl
import com.ss.android.vc.meeting.module.LiveMeetingControl
import com.ss.android.vc.meeting.module.myai.mvp.IMyAIControl
import com.ss.android.vc.meeting.module.myai.mvp.MyAIControl
import com.ss.android.vc.meeting.module.myai.mvp.MyAIView
import com.ss.android.vc.meeting.module.myai.mvp.MyAIViewControl
import com.ss.android.vc.meeting.module.SettingControl
import com.ss.android.vc.meeting.module.chat.mvp.ChatViewControl
import com.ss.android.vc.meeting.module.setting.MeetingSettingControl
import com.ss.android.vc.meeting.module.transcribe.content.TranscriptPanel
import myai.CombineControl
import myai.CombinePresenter
import myai.CombineRouter
import myai.SummaryControl
import myai.SummaryPresenter
import myai.SummaryRouter
import myai.SummaryPanelView
import myai.AiUsageStatusView
import com.ss.android.vc.meeting.module.AudioVideoControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarAudioVideoControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl2
import com.ss.android.vc.meeting.module.bottombar.BottomBarPresenter
import com.ss.android.vc.meeting.module.bottombar.BottomBarPresenter2
import com.ss.android.vc.meeting.module.bottombar.BottomBarViewControl
import com.ss.android.vc.meeting.module.MeetingStatusControl
import com.ss.android.vc.meeting.module.topbar.GalleryRouter as TopBarRouter
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.meeting.module.topbar.TopBarDataProvider
import com.ss.android.vc.meeting.module.topbar.TopBarPresenter2
import com.ss.android.vc.meeting.module.topbar.TopBarView
import com.ss.android.vc.meeting.module.topbar.TopBarViewControl
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarControl
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarDataProvider
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarPresenter
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarRouter
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarView
import com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar.WebinarLiveTopBarView2
import webinar.WebinarService
import webinar.WebinarServiceImpl
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarControl
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarControl2
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarControlImpl
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarPresenter2
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarPresenter3
import com.ss.android.vc.meeting.module.topbar.statusbar.StatusBarView2
import meeting.details.CommentInterceptor
import meeting.details.MeetingDetailsCallback
import meeting.details.MeetingDetailsControl
import meeting.details.MeetingDetailsControlFacade
import meeting.details.MeetingDetailsPresenter
import meeting.details.MeetingDetailsViewControl
import com.ss.vc.core.inmeeting.module.follow.view.FollowView
import speakermode.SpeakerModeControl
import speakermode.SpeakerModePresenter
import speakermode.SpeakerModeRouter
import speakermode.SpeakerModeViewControl
import vc.meeting.tabcontainer.TabContainerControl
import vc.meeting.tabcontainer.TabContainerPresenter
import vc.meeting.tabcontainer.TabContainerPresenterView
import vc.meeting.tabcontainer.TabContainerRouter
import vc.meeting.tabcontainer.TabControlFacade
import viewhost.MeetingViewHost
import com.ss.android.vc.meeting.module.StatusPanelControl
import com.ss.android.vc.meeting.module.TranscribeStatusControl
import com.ss.android.vc.meeting.module.transcribe.status.IconAdapterHost
import com.ss.android.vc.meeting.module.transcribe.status.TranscribeStatusPresenter
import com.ss.android.vc.meeting.module.transcribe.status.TranscribeStatusRouter
import statuspanel.CalcScrollPosConf
import statuspanel.StatusPanelPresenter
import statuspanel.StatusPanelRouter
import com.ss.android.vc.meeting.module.transcribe.status.GalleryRouter as TranscribeStatusViewControl
import statuspanel.CommentInterceptor as StatusPanelViewControl

/**
 * Builds the in-meeting modules that this build holds, each as control, view control, router and
 * presenter, on the screen that hosts them, and creates them. Each module's view control is added
 * to the root view control.
 */
class MvpModule {
    /**
     * The returned list is in creation order, and the caller keeps it. The layout behind
     * host.rootView is expected to hold every container id looked up here and in the helpers.
     */
    fun createModules(rootControl: RootControl, rootViewControl: VCRootViewControl, host: MeetingViewHost): List<MvpPresenter<*, *, *>> {
        // All controls built here and in the helpers read this same provider instance, so they
        // share one view of the meeting's state.
        val meetingService = rootControl.meetingStateProvider
        // The tab view control is bound to the tab container and added to rootViewControl before
        // its presenter exists, the same order most modules below follow.
        val tabViewControl = TabContainerPresenterView(host.rootView.findViewById<ViewGroup>(R.id.vc_meeting_tab_container), host)
        rootViewControl.addViewControl(tabViewControl)
        // The control talks back to the root through TabControlFacade, while the router gets both
        // root controls, as every router in this file does.
        val tabContainer = TabContainerPresenter(
            TabContainerControl(meetingService, TabControlFacade(rootControl)), tabViewControl, TabContainerRouter(rootControl, rootViewControl)
        )
        val tipsView = TipsViewControl(host).also { rootViewControl.addViewControl(it) }
        // Registering the TipsControl instance under its own class lets other modules fetch the
        // same object this presenter drives.
        val tips = TipsPresenter(TipsControl(meetingService).also { rootControl.registerControl(TipsControl::class.java, it) }, tipsView, TipsRouter(rootControl, rootViewControl))
        // The lobby control is registered before its view and presenter are built, but it is the
        // same instance the presenter receives.
        val lobbyControl = ReceiveLobbyControl(meetingService).also { rootControl.registerControl(ReceiveLobbyControl::class.java, it) }
        val lobbyView = ReceiveLobbyViewControl(host).also { rootViewControl.addViewControl(it) }
        val lobby = ReceiveLobbyPresenter(lobbyControl, lobbyView, ReceiveLobbyRouter(rootControl, rootViewControl))
        // The breakout room control gets no presenter or view here, so other code can reach it
        // only by looking up IBreakoutRoomControl.
        rootControl.registerControl(IBreakoutRoomControl::class.java, BreakoutRoomControl(meetingService))
        // CallMeControlPresenter fills the control slot and is registered as CallMeControl.
        val callMeControl = CallMeControlPresenter(meetingService).also { rootControl.registerControl(CallMeControl::class.java, it) }
        // CallMeView is passed straight to the presenter and is not added to rootViewControl.
        val callMe = CallMePresenter(callMeControl, CallMeView(), CallMeRouter(rootControl, rootViewControl))
        // Looking up CallMeContract returns the presenter, not the control registered just above.
        rootControl.registerControl(CallMeContract::class.java, callMe)
        // MyAI has no presenter in the returned list. Its control and its view control are
        // reachable only through these registrations.
        rootControl.registerControl(IMyAIControl::class.java, MyAIControl(meetingService, rootControl))
        // The same MyAIViewControl instance is both registered as MyAIView and added to
        // rootViewControl.
        MyAIViewControl(rootControl).also {
            rootControl.registerControl(MyAIView::class.java, it)
            rootViewControl.addViewControl(it)
        }
        rootControl.registerControl(SettingControl::class.java, MeetingSettingControl(rootControl))
        // The chat view control is added but neither registered nor given a presenter.
        rootViewControl.addViewControl(ChatViewControl(host, meetingService))
        val summaryControl = SummaryControl(meetingService).also { rootControl.registerControl(SummaryControl::class.java, it) }
        // SummaryPanelView is given only to the presenter and is not added to rootViewControl.
        val summary = SummaryPresenter(summaryControl, SummaryPanelView(host), SummaryRouter(rootControl, rootViewControl))
        val combineControl = CombineControl(meetingService).also { rootControl.registerControl(CombineControl::class.java, it) }
        // AiUsageStatusView takes rootControl, not host, and like the summary view it is not added
        // to rootViewControl.
        val combine = CombinePresenter(combineControl, AiUsageStatusView(rootControl), CombineRouter(rootControl, rootViewControl))
        // One CountdownControl answers lookups of both CountDownControl and CountdownContract.
        // Note that the two names differ only in case and come from different packages.
        val countdownControl = CountdownControl(meetingService).also {
            rootControl.registerControl(CountDownControl::class.java, it)
            rootControl.registerControl(CountdownContract::class.java, it)
        }
        // CountdownDialogControl sits in the router slot, and the view control is added to
        // rootViewControl as it is built.
        val countdown = CountdownPresenter(countdownControl, CountdownViewControl(host).also { rootViewControl.addViewControl(it) }, CountdownDialogControl(rootControl, rootViewControl))
        // Lookups of the contract's view type get the presenter, not CountdownViewControl.
        rootControl.registerControl(CountdownContract.CountdownContractView::class.java, countdown)
        // Two different ReactionControl types share one simple name, which is why the second is
        // fully qualified. Both lookups return this instance.
        val reactionControl = ReactionControl(meetingService).also {
            rootControl.registerControl(ReactionControl::class.java, it)
            rootControl.registerControl(com.ss.android.vc.meeting.module.ReactionControl::class.java, it)
        }
        // a webinar's audience sees the webinar live view: its own bottom bar and reactions
        val webinarLive = meetingService.meetingRole == ParticipantMeetingRole.WEBINAR_ATTENDEE
        // Worked example: a role of WEBINAR_ATTENDEE picks the webinar-live presenter, view
        // control and router, and any other role picks ReactionPresenter. Both branches wrap the
        // same reactionControl.
        val reaction = if (webinarLive) WebinarLiveReactionPresenter(reactionControl, WebinarLiveReactionViewControl(host).also { rootViewControl.addViewControl(it) }, WebinarLiveReactionRouter(rootControl, rootViewControl))
            else ReactionPresenter(reactionControl, ReactionViewControl(host).also { rootViewControl.addViewControl(it) }, ReactionRouterImpl(rootControl, rootViewControl))
        val root = host.rootView
        // A single BottomBarPresenter2 instance is handed to the bottom bar control and to
        // whichever bottom bar presenter is built, filling the router slot in both.
        val bottomBarRouter = BottomBarPresenter2(rootControl, rootViewControl)
        // Both bottom bar variants bind to this one container, and only one of them is built.
        val bottomBarContainer = root.findViewById<ViewGroup>(R.id.vc_meeting_bottom_bar_container)
        rootControl.registerControl(AudioVideoControl::class.java, BottomBarAudioVideoControl(meetingService, rootViewControl))
        rootControl.registerControl(SettingsControl::class.java, SettingsControlImpl())
        // Each method reads meetingService when it is called, so callers get the current host,
        // started and recording state rather than values captured at setup.
        rootControl.registerControl(MeetingStateControl::class.java, object : MeetingStateControl {
            // The host check goes through ParticipantUtil with the meeting id rather than through
            // the provider.
            override fun isHost() = ParticipantUtil.isHost(meetingService.meetingId)
            override fun isInMeeting() = meetingService.isMeetingStarted
            override fun isLocalRecording() = meetingService.isRecordingActive
        })
        // The control is built once and shared by either bottom bar presenter, so lookups of
        // BottomBarControl2 return the same object whatever the role.
        val bottomBarControl = BottomBarControl2(meetingService, bottomBarRouter).also { rootControl.registerControl(BottomBarControl2::class.java, it) }
        // let returns the presenter, so bottomBar holds a presenter while the view control has
        // already been added to the root.
        val bottomBar = if (webinarLive) WebinarLiveBottomBarViewControl(bottomBarContainer, host).let {
            rootViewControl.addViewControl(it)
            WebinarLiveBottomBarPresenter(bottomBarControl, it, bottomBarRouter)
        } else BottomBarViewControl(bottomBarContainer, host).let {
            rootViewControl.addViewControl(it)
            BottomBarPresenter(bottomBarControl, it, bottomBarRouter)
        }
        // TopBarControl is built and registered under TopBarView and MeetingStatusControl for
        // every role. For attendees it gets no presenter, but it still becomes the connect-state
        // listener after create.
        val topBarControl = TopBarControl(meetingService, TopBarDataProvider(rootControl)).also {
            rootControl.registerControl(TopBarView::class.java, it)
            rootControl.registerControl(MeetingStatusControl::class.java, it)
        }
        val topBar = if (webinarLive) {
            // Only attendees register a WebinarServiceImpl, built from the meeting info, in the
            // rtc session's service registry under WebinarService.key(). This happens before the
            // webinar top bar control is built.
            meetingService.rtcSession.serviceRegistry().register(WebinarService.key(), WebinarServiceImpl(meetingService.meetingInfo))
            // The webinar top bar control is registered as WebinarLiveTopBarView, so lookups of
            // that type get the control.
            val control = WebinarLiveTopBarControl(meetingService, WebinarLiveTopBarDataProvider(rootControl)).also { rootControl.registerControl(WebinarLiveTopBarView::class.java, it) }
            // The webinar top bar view binds to the same container as the regular top bar and is
            // added to the root.
            val viewControl = WebinarLiveTopBarView2(root.findViewById(R.id.vc_meeting_top_bar_container)).also { rootViewControl.addViewControl(it) }
            WebinarLiveTopBarPresenter(root, control, viewControl, WebinarLiveTopBarRouter(rootControl, rootViewControl))
        } else {
            // Regular path: the top bar view control uses the same container as the webinar one.
            val topBarViewControl = TopBarViewControl(root.findViewById(R.id.vc_meeting_top_bar_container), host)
            rootViewControl.addViewControl(topBarViewControl)
            // TopBarRouter is the top bar package's GalleryRouter imported under another name, and
            // it fills the router slot.
            TopBarPresenter2(root, topBarControl, topBarViewControl, TopBarRouter(rootControl, rootViewControl))
        }
        // StatusBarControlImpl wraps a StatusBarControl2 built on rootControl and answers
        // StatusBarControl lookups.
        val statusBarControl = StatusBarControlImpl(meetingService, StatusBarControl2(rootControl)).also { rootControl.registerControl(StatusBarControl::class.java, it) }
        val statusBarView = StatusBarView2(root.findViewById(R.id.vc_meeting_status_bar_container)).also { rootViewControl.addViewControl(it) }
        // StatusBarPresenter3 fills the router slot of this presenter.
        val statusBar = StatusBarPresenter2(statusBarControl, statusBarView, StatusBarPresenter3(rootControl, rootViewControl))
        val detailsControl = MeetingDetailsControl(meetingService, MeetingDetailsControlFacade(rootControl))
        // Lookups of MeetingDetailsCallback return the details control.
        rootControl.registerControl(MeetingDetailsCallback::class.java, detailsControl)
        // The details view control is meeting.details.CommentInterceptor, bound to the details
        // container.
        val detailsViewControl = CommentInterceptor(root.findViewById(R.id.vc_meeting_details_container))
        rootViewControl.addViewControl(detailsViewControl)
        // MeetingDetailsViewControl fills the router slot, and root is passed as the first
        // argument.
        val details = MeetingDetailsPresenter(root, detailsControl, detailsViewControl, MeetingDetailsViewControl(rootControl, rootViewControl))
        // One live stream control serves lookups of both LiveStreamControl and LiveMeetingControl.
        val liveControl = LiveStreamControl(meetingService).also {
            rootControl.registerControl(LiveStreamControl::class.java, it)
            rootControl.registerControl(LiveMeetingControl::class.java, it)
        }
        // The live stream view control is registered as LiveStreamView but is not added to
        // rootViewControl.
        val liveView = LiveStreamViewControl().also { rootControl.registerControl(LiveStreamView::class.java, it) }
        val live = LiveStreamPresenter(liveControl, liveView, LiveStreamRouter(rootControl, rootViewControl))
        // The control from the record package is registered only under the core module's
        // RecordControl interface.
        val recordControl = RecordControl(meetingService).also {
            rootControl.registerControl(com.ss.android.vc.meeting.module.RecordControl::class.java, it)
        }
        val record = RecordPresenter(recordControl, RecordViewControl(host).also { rootViewControl.addViewControl(it) }, RecordRouter(rootControl, rootViewControl))
        // The interpretation control is registered under its own class and under the core module's
        // InterpretationControl, and both lookups return one instance.
        val interpretationControl = InterpretationControl(meetingService).also {
            rootControl.registerControl(InterpretationControl::class.java, it)
            rootControl.registerControl(com.ss.android.vc.meeting.module.InterpretationControl::class.java, it)
        }
        val interpretationView = InterpretationView(host).also { rootViewControl.addViewControl(it) }
        val interpretation = InterpretationPresenter(interpretationControl, interpretationView, InterpretationRouter(rootControl, rootViewControl))
        // A single VoiceprintManager is registered before the subtitle model and its voiceprint
        // controller are built.
        rootControl.registerControl(VoiceprintManager::class.java, VoiceprintManager())
        // The subtitle model is the control here and is registered under three types, including
        // SubtitleView, so view-type lookups get the model.
        val subtitleControl = SubtitleModel(meetingService, SubtitleVoiceprintController(rootControl)).also {
            rootControl.registerControl(SubtitleModel::class.java, it)
            rootControl.registerControl(SubtitleView::class.java, it)
            rootControl.registerControl(RealtimeSubtitleControl::class.java, it)
        }
        val subtitleView = SubtitleViewControl(host).also { rootViewControl.addViewControl(it) }
        val subtitle = SubtitlePresenter(root, subtitleControl, subtitleView, SubtitleRouter(rootControl, rootViewControl))
        // Lookups of RealtimeSubtitlePresenter return this presenter.
        rootControl.registerControl(RealtimeSubtitleView.RealtimeSubtitlePresenter::class.java, subtitle)
        // Sixteen presenters come first, then the two status modules, then the gallery, grid,
        // receive screen, whiteboard, the host-share list and the speaker mode. With N host-share
        // presenters the list has 23+N entries. The helpers run only here, so their registrations
        // come after every one above.
        val modules = listOf<MvpPresenter<*, *, *>>(tabContainer, tips, lobby, callMe, summary, combine, countdown, reaction, bottomBar, topBar, statusBar, details, live, record, interpretation, subtitle) +
            createStatusModules(rootControl, rootViewControl, host) + createContentModules(rootControl, rootViewControl, host)
        // create runs only after every registration made in this file, so a lookup made from any
        // presenter's create finds controls registered here whatever the list order.
        modules.forEach { it.create() }
        (topBar as? WebinarLiveTopBarPresenter)?.control?.let {
            // the meeting status that the webinar's top bar reads follows the network before it
            rootControl.connectStateControl?.addConnectStateListener(topBarControl)
            // The webinar top bar control shows its content only after every module has been
            // created.
            it.showContent()
        }
        // The same list is returned, with every presenter already created.
        return modules
    }

    /**
     * The meeting's status under the title: the status panel with its items, and the transcription's
     * status chip.
     */
    private fun createStatusModules(rootControl: RootControl, rootViewControl: VCRootViewControl, host: MeetingViewHost): List<MvpPresenter<*, *, *>> {
        // This uses the same provider and root view as createModules.
        val meetingService = rootControl.meetingStateProvider
        val root = host.rootView
        // CalcScrollPosConf fills the status panel's control slot and answers StatusPanelControl
        // lookups.
        val statusControl = CalcScrollPosConf(meetingService, rootViewControl).also { rootControl.registerControl(StatusPanelControl::class.java, it) }
        // The status panel view control, an imported alias, is bound to two views: the panel
        // itself and its popup.
        val statusView = StatusPanelViewControl(root.findViewById(R.id.vc_status_panel), root.findViewById(R.id.vc_status_panel_popup))
        rootViewControl.addViewControl(statusView)
        val statusPanel = StatusPanelPresenter(statusControl, statusView, StatusPanelRouter(rootControl, rootViewControl))
        // IconAdapterHost is the transcription status control and is registered as
        // TranscribeStatusControl.
        val transcribeControl = IconAdapterHost(meetingService).also { rootControl.registerControl(TranscribeStatusControl::class.java, it) }
        // The transcription status view control, a GalleryRouter under an alias, binds to the
        // transcribe status view.
        val transcribeView = TranscribeStatusViewControl(root.findViewById(R.id.vc_transcribe_status)).also { rootViewControl.addViewControl(it) }
        // The transcript panel is added to the root only, with no presenter and no registration.
        rootViewControl.addViewControl(TranscriptPanel(host, meetingService))
        // The status panel comes first, then the transcription status presenter.
        return listOf(statusPanel, TranscribeStatusPresenter(transcribeControl, transcribeView, TranscribeStatusRouter(rootControl, rootViewControl)))
    }

    /**
     * The modules of the meeting's content: the controls that read the meeting itself, the gallery
     * with its hide-non-video control and menus.
     */
    private fun createContentModules(rootControl: RootControl, rootViewControl: VCRootViewControl, host: MeetingViewHost): List<MvpPresenter<*, *, *>> {
        // This registration runs first in this helper, before the connect-state control and the
        // gallery are registered.
        MeetingContentControlsImpl(rootControl).register()
        // The connect-state control registered here is built without arguments and answers the
        // MeetingContentControls.ConnectStateControl type.
        rootControl.registerControl(MeetingContentControls.ConnectStateControl::class.java, ConnectStateControlImpl())
        // One hide-non-video instance is both registered and handed to GalleryControl, so changes
        // made through the lookup reach the gallery's control.
        val hideNonVideo = HideNonVideoControlImpl(rootControl, rootViewControl)
        rootControl.registerControl(HideNonVideoControl::class.java, hideNonVideo)
        // The divider view is added to the root only.
        rootViewControl.addViewControl(ShaderDividerView(rootControl))
        val galleryView = GalleryViewControl(host.rootView.findViewById(R.id.vc_gallery_root), host)
        rootViewControl.addViewControl(galleryView)
        // The gallery view control itself answers FocusVideoControl lookups.
        rootControl.registerControl(FocusVideoControl::class.java, galleryView)
        val gallery = GalleryPresenter(GalleryControl(rootControl.meetingStateProvider, hideNonVideo), galleryView, GalleryRouter(rootControl, rootViewControl))
        // The gallery presenter is registered as the gallery view's listener type.
        rootControl.registerControl(GalleryView.GalleryViewListener::class.java, gallery)
        // The gallery comes ahead of the share modules in the list, and so it is created before
        // them.
        return listOf(gallery) + createShareModules(rootControl, rootViewControl, host)
    }

    /**
     * The main content under the title: the grid, what is shared (a screen received or the self's,
     * a whiteboard, a document) and, around them, the speaker mode that shows one of them.
     */
    private fun createShareModules(rootControl: RootControl, rootViewControl: VCRootViewControl, host: MeetingViewHost): List<MvpPresenter<*, *, *>> {
        val meetingService = rootControl.meetingStateProvider
        // The meeting session supplies the follow view and the video chat component for the
        // host-share module.
        val session = rootControl.meetingSession()
        // The receive screen view and the speaker mode view both sit in this one content
        // container.
        val content = host.rootView.findViewById<ViewGroup>(R.id.vc_content_container)
        // ControlEventHolder is the grid control and is registered as both the custom grid order
        // control and the grid config control.
        val gridControl = ControlEventHolder(meetingService, GridContentSupport(rootControl))
        rootControl.registerControl(CustomGridOrderControl::class.java, gridControl)
        rootControl.registerControl(MeetingContentControls.GridConfigControl::class.java, gridControl)
        // This GalleryPresenter, from the gridcontent package, is the grid's view control, not the
        // gallery presenter built in createContentModules.
        val gridView = com.ss.android.vc.meeting.module.gridcontent.GalleryPresenter(host).also { rootViewControl.addViewControl(it) }
        // Both the grid delegate and grid content lookups return this view control.
        rootControl.registerControl(GridContentDelegate::class.java, gridView)
        rootControl.registerControl(GridContent::class.java, gridView)
        val grid = GridContentPresenter(gridControl, gridView, GridContentRouter(rootControl, rootViewControl))

        // One receive screen control answers both the receive screen contract and the sketch
        // control.
        val receiveControl = ReceiveScreenControl(meetingService)
        rootControl.registerControl(ReceiveScreenContract::class.java, receiveControl)
        rootControl.registerControl(ISketchControl::class.java, receiveControl)
        // This presenter and the whiteboard one take no router.
        val receive = ReceiveScreenPresenter(receiveControl, ReceiveScreenView(content, host).also { rootViewControl.addViewControl(it) })

        val whiteboardControl = WhiteboardControl(meetingService).also { rootControl.registerControl(WhiteboardContract::class.java, it) }
        val whiteboard = WhiteboardPresenter(whiteboardControl, WhiteboardViewControl(host).also { rootViewControl.addViewControl(it) })
        // The follow view is added to the root only and is built from the session.
        rootViewControl.addViewControl(FollowView(session, host))
        // HostShareScreenModule builds its own list of presenters from the video chat component,
        // and that list is placed between the whiteboard and the speaker mode.
        val hostShare = HostShareScreenModule(session.videoChatComponent).createModules(rootControl, rootViewControl, host)

        // The speaker mode control takes rootViewControl and answers five lookup types: view mode,
        // speaker, focus, layout and meeting status.
        val speakerControl = SpeakerModeControl(meetingService, rootViewControl)
        rootControl.registerControl(ViewModeControl::class.java, speakerControl)
        rootControl.registerControl(MeetingContentControls.SpeakerControl::class.java, speakerControl)
        rootControl.registerControl(MeetingContentControls.ViewModeFocusControl::class.java, speakerControl)
        rootControl.registerControl(MeetingContentControls.LayoutControl::class.java, speakerControl)
        rootControl.registerControl(MeetingContentControls.MeetingStatusControl::class.java, speakerControl)
        // The speaker mode view shares the content container with the receive screen view.
        val speakerView = SpeakerModeViewControl(content, host).also { rootViewControl.addViewControl(it) }
        val speaker = SpeakerModePresenter(speakerControl, speakerView, SpeakerModeRouter(rootControl, rootViewControl))
        // The grid, receive screen and whiteboard come first, then the host-share presenters and
        // the speaker mode last.
        return listOf(grid, receive, whiteboard) + hostShare + speaker
    }
}
