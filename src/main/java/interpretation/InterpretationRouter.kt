package interpretation

import com.ss.android.vc.common.utils.MainThreadUtil
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2
import com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import follow.content.IFollowContentModel

class InterpretationRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(
        rootControl,
        rootViewControl
    ) {
    override fun isAudioEnabled(): Boolean {
        return rootControl.getBreakoutRoomControl()?.isInBreakoutRoom() ?: false
    }

    override fun isLobbyEnabled(): Boolean {
        return rootControl.getBreakoutRoomControl().isLobbyEnabled()
    }

    override fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return rootControl.getBreakoutRoomControl().getCurrentRoomInfo()
    }

    override fun isHost(): Boolean {
        // Reads as not host when there is no host control.
        return rootControl.getHostControl()?.isHost() ?: false
    }

    override val currentUser: ByteviewUser?
        get() = rootControl.getUserControl()?.getCurrentUser()

    override fun resetToolbar() {
        rootControl.getToolbarManager().resetToolbar()
    }

    override fun dismissPopup() {
        // Runs on the main thread 30 ms after the call, not synchronously. The popup is still
        // showing when this method returns.
        MainThreadUtil.postDelayed(Runnable { rootControl.getToolbarManager().dismissPopup() }, 30L)
    }

    override fun hideMerchWidget() {
        rootControl.getMerchWidgetControl().hideMerchWidget()
    }

    override fun getWidgetHeight(widgetType: FloatingToolbarWidgetType): Int {
        return rootControl.getFloatingToolbarControl().getWidgetHeight(widgetType)
    }

    override fun getShareSubType(): FollowInfo.ShareSubType? {
        // The follow model is looked up by key in the meeting's view model store. When none is
        // registered the result is null, not a default subtype.
        val followViewModel = rootControl.getMeetingComponent().getMeeting().getViewModelStore()
            .getViewModel(IFollowContentModel.getKey()) as IFollowContentModel?
        return followViewModel?.getCurrentFollowInfo()?.getShareSubType()
    }

    override fun refreshLayout() {
        rootControl.getBottomBarControl()?.refreshLayout()
    }

    /**
     * Returns null, not false, when no follow model is registered. Callers must decide how to read
     * null.
     */
    override fun isFollowStarted(): Boolean? {
        val followViewModel = rootControl.getMeetingComponent().getMeeting().getViewModelStore()
            .getViewModel(IFollowContentModel.getKey()) as IFollowContentModel?
        return followViewModel?.isFollowStarted()
    }

    /**
     * Unlike isFollowStarted, a missing follow model reads as false here.
     */
    fun isFollowRemote(): Boolean {
        val followViewModel = rootControl.getMeetingComponent().getMeeting().getViewModelStore()
            .getViewModel(IFollowContentModel.getKey()) as IFollowContentModel?
        return followViewModel?.isFollowRemote() ?: false
    }

    fun setPanelVisible(visible: Boolean) {
        rootControl.getImmersedControl()?.setPanelVisible(visible)
    }

    /**
     * A missing follow model reads as false.
     */
    override fun isFollowSubtitleOn(): Boolean {
        val followViewModel = rootControl.getMeetingComponent().getMeeting().getViewModelStore()
            .getViewModel(IFollowContentModel.getKey()) as IFollowContentModel?
        return followViewModel?.isFollowSubtitleOn() == true
    }

    /**
     * Dropped silently when no follow model is registered. The role change then reaches only the
     * presenter's view.
     */
    override fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?) {
        val followViewModel = rootControl.getMeetingComponent().getMeeting().getViewModelStore()
            .getViewModel(IFollowContentModel.getKey()) as IFollowContentModel?
        if (followViewModel != null) {
            followViewModel.onSelfInterpretationRoleUpdate(lastSelf, currentSelf)
        }
    }

    override fun setTopSpace(originTopSpace: Int, minTopSpace: Int) {
        rootControl.getFloatingToolbarControl().setTopSpace(originTopSpace, minTopSpace)
    }

    /**
     * Passes the recording control's nullable answer through. The presenter maps null to false.
     */
    override fun isEnableRecording(): Boolean? {
        return rootControl.getRecordingControl().isEnableRecording()
    }

    override val isInBreakoutRoom: Boolean
        get() = rootControl.getBreakoutRoomControl()?.isInBreakoutRoom() ?: false

    override fun updateWidgetLayout(widgetType: FloatingToolbarWidgetType, bottomMargin: Int, height: Int) {
        rootControl.getFloatingToolbarControl().updateWidgetLayout(widgetType, bottomMargin, height)
    }

    override fun setWidgetShown(widgetType: FloatingToolbarWidgetType, shown: Boolean) {
        rootControl.getFloatingToolbarControl().setWidgetShown(widgetType, shown)
    }

    /**
     * Same as setWidgetShown with the Interpretation widget type, so both paths toggle the same
     * widget.
     */
    override fun setInterpretationToolbarShown(shown: Boolean) {
        rootControl.getFloatingToolbarControl().setWidgetShown(FloatingToolbarWidgetType.Interpretation, shown)
    }

    override fun refreshStatusPanel() {
        // Refreshes only the interpretation item of the status panel, not the whole panel.
        rootControl.getStatusPanelControl().refreshItem(StatusPanelItemType.Interpretation)
    }

    override val whiteboardInfo: WhiteboardInfo?
        get() = rootControl.getWhiteboardControl()?.getWhiteboardInfo()

    override val isSketchOn: Boolean
        get() = rootControl.getSketchControl()?.isSketchOn() ?: false

    /**
     * Does nothing when no bottom bar view is registered with the root view control.
     */
    fun dismissSetting() {
        val bottomBarView = rootViewControl.findViewControl(
            BottomBarView2::class.java
        ) as BottomBarView2?
        bottomBarView?.dismissSetting()
    }

    override fun isInterpretationButtonShown(): Boolean? {
        return rootControl.getBottomBarControl().isInterpretationButtonShown()
    }

    fun selectInterpretationLanguage(languageType: LanguageType) {
        rootControl.getLanguageControl().selectInterpretationLanguage(languageType)
    }
}
