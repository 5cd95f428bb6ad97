/*
 * Answers the interpretation presenter's questions by reaching into the sub-controls of the root
 * control and root view control. Most members look their sub-control up at call time with a safe
 * call, so a missing control gives false, zero or null instead of an error, and commands do
 * nothing. Follow-related reads each fetch IFollowContentModel from the meeting session's model
 * container afresh, so they reflect whatever model is registered at that moment.
 */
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
    fun isAudioEnabled(): Boolean {
        return rootControl.meetingStateProvider.isAudioOn()
    }

    fun isLobbyEnabled(): Boolean {
        return rootControl.meetingStateProvider.meetingPresenter.isWaitingRoomEnabled()
    }

    fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return rootControl.getBreakoutRoomControl()?.getCurrentRoomInfo()
    }

    /**
     * False when the meeting state control is missing.
     */
    fun isHost(): Boolean {
        return rootControl.getMeetingStateControl()?.isHost() ?: false
    }

    val currentUser: ByteviewUser?
        get() = rootControl.getCurrentUserProvider()?.getUser()

    fun resetToolbar() {
        rootControl.getFloatingToolbarControl()?.resetToolbar()
    }

    /**
     * The dismissal is posted to run after 30 ms, so it happens after this call returns, and the
     * floating toolbar control is looked up only when the runnable runs.
     */
    fun dismissPopup() {
        MainThreadUtil.postDelayed(Runnable { rootControl.getFloatingToolbarControl()?.dismissPopup() }, 30L)
    }

    fun hideMerchWidget() {
        rootControl.getFloatingToolbarControl()?.hideMerchWidget()
    }

    fun getWidgetHeight(widgetType: FloatingToolbarWidgetType): Int {
        return rootControl.getFloatingToolbarControl()?.getWidgetHeight(widgetType) ?: 0
    }

    fun getShareSubType(): FollowInfo.ShareSubType? {
        // The as-cast to a nullable type yields null when no model is registered under the key,
        // but throws if a different type is stored there; the same lookup repeats in the other
        // follow methods.
        val followViewModel = rootControl.meetingSession().modelContainer?.getModel(IFollowContentModel.key) as IFollowContentModel?
        return followViewModel?.currentFollowInfo?.shareSubType
    }

    fun refreshLayout() {
        rootControl.getBottomBar()?.refreshLayout()
    }

    /**
     * Returns null rather than false when there is no follow model, so callers compare the result
     * with true.
     */
    fun isFollowStarted(): Boolean? {
        val followViewModel = rootControl.meetingSession().modelContainer?.getModel(IFollowContentModel.key) as IFollowContentModel?
        return followViewModel?.isFollowStarted
    }

    /**
     * Unlike isFollowStarted, a missing model reads as false.
     */
    fun isFollowRemote(): Boolean {
        val followViewModel = rootControl.meetingSession().modelContainer?.getModel(IFollowContentModel.key) as IFollowContentModel?
        return followViewModel?.isFollowRemote() ?: false
    }

    fun setPanelVisible(visible: Boolean) {
        rootControl.getImmersedView()?.setVisible(visible)
    }

    fun isFollowSubtitleOn(): Boolean {
        val followViewModel = rootControl.meetingSession().modelContainer?.getModel(IFollowContentModel.key) as IFollowContentModel?
        return followViewModel?.isFollowSubtitleOn() == true
    }

    /**
     * Does nothing when no follow model is registered.
     */
    fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?) {
        val followViewModel = rootControl.meetingSession().modelContainer?.getModel(IFollowContentModel.key) as IFollowContentModel?
        if (followViewModel != null) {
            followViewModel.onSelfInterpretationRoleUpdate(lastSelf, currentSelf)
        }
    }

    fun setTopSpace(originTopSpace: Int, minTopSpace: Int) {
        rootControl.getFloatingToolbarControl()?.setTopSpace(originTopSpace, minTopSpace)
    }

    /**
     * Null when there is no record control; the presenter turns that into false.
     */
    fun isEnableRecording(): Boolean? {
        return rootControl.getRecordControl()?.isEnableRecording()
    }

    val isInBreakoutRoom: Boolean
        get() = rootControl.getBreakoutRoomControl()?.isInBreakoutRoom() ?: false

    fun updateWidgetLayout(widgetType: FloatingToolbarWidgetType, bottomMargin: Int, height: Int) {
        rootControl.getFloatingToolbarControl()?.updateWidgetLayout(widgetType, bottomMargin, height)
    }

    fun setWidgetShown(widgetType: FloatingToolbarWidgetType, shown: Boolean) {
        rootControl.getFloatingToolbarControl()?.setWidgetShown(widgetType, shown)
    }

    /**
     * Same as setWidgetShown with the widget type fixed to Interpretation.
     */
    fun setInterpretationToolbarShown(shown: Boolean) {
        rootControl.getFloatingToolbarControl()?.setWidgetShown(FloatingToolbarWidgetType.Interpretation, shown)
    }

    /**
     * Only the Interpretation item of the status panel is updated.
     */
    fun refreshStatusPanel() {
        rootControl.getStatusPanelControl()?.updateItem(StatusPanelItemType.Interpretation)
    }

    val whiteboardInfo: WhiteboardInfo?
        get() = rootControl.getWhiteboardControl()?.getWhiteboardInfo()

    val isSketchOn: Boolean
        get() = rootControl.getSketchControl()?.isSketchOn() ?: false

    /**
     * Finds the bottom bar by its class among the root view controls and hides its more menu;
     * nothing happens when it is not found.
     */
    fun dismissSetting() {
        val bottomBarView = rootViewControl.findViewControl(
            BottomBarView2::class.java
        ) as BottomBarView2?
        bottomBarView?.hideMoreMenu()
    }

    /**
     * Null when there is no bottom bar; the presenter's isFollowing treats that as false.
     */
    fun isInterpretationButtonShown(): Boolean? {
        return rootControl.getBottomBar()?.isInterpretationButtonShown()
    }

    /**
     * Sets the language on whatever InterpretationControl the root control returns, or does
     * nothing if it returns none.
     */
    fun selectInterpretationLanguage(languageType: LanguageType) {
        rootControl.getControl(InterpretationControl::class.java)?.setLanguage(languageType)
    }
}
