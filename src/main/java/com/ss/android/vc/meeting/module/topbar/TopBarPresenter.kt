/*
 * Declares the top bar presenter and, nested inside it, the context the presenter works against.
 * The outer interface is what callers drive: showing and sizing the bar, the more menu, popups,
 * unread count, view mode and audio mode. Through its parent interfaces it also receives
 * orientation, immersion and breakout-assignment events. TopBarContext extends MeetingMvpView and
 * TopBarStatus, so it carries every status query and media action of TopBarStatus as well as its
 * own layout, title, topic, divider, anchoring, recording, time and meeting-type members.
 */
package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.framework.ui.immersed.ImmersedCallbacks
import com.ss.android.vc.meeting.module.bottombar.UnreadCount
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.orientation.OrientationListener
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.vc.entity.callme.CallMeAudioMode
import listener.BaseListener
import meeting.events.MeetingSession
import meetingstate.CallMeStateHolder
import breakouttimer.BreakoutRoomInfoProvider

/**
 * Inherits orientation, immersed-mode and breakout-assignment callbacks, so an implementation must
 * handle those events as well as the calls below.
 */
interface TopBarPresenter : MvpBaseView2, OrientationListener, ImmersedCallbacks, IBreakoutRoomControl.BreakoutRoomAssignListener, BaseListener {

    fun isTopBarShowing(): Boolean

    fun isMoreMenuShowing(): Boolean

    fun updateUnreadCount(unreadCount: UnreadCount)

    fun getTopBarHeight(): Int

    fun refreshTopBar()

    fun getViewMode(): ViewModeControl.ViewMode?

    fun setAudioMode(@CallMeAudioMode mode: Int)

    fun dismissPopups()

    fun hideSharingBar()

    fun initView()

    /**
     * The anchor for the menu may be null.
     */
    fun showMoreMenu(actionMore: View?)

    fun dismissMore()

    /**
     * Mixes queries with UI actions. The presenter reads meeting and status data from it and asks
     * it to lay out and show panels.
     */
    interface TopBarContext: MeetingMvpView, TopBarStatus {

        fun updateLayout();

        fun isMoreShowing(): Boolean

        fun showTopBarPanel()

        fun dismissMoreMenu();

        // Null without a display name; getSubTitle and getTopicText are non-null.
        fun getDisplayName(): String?;

        fun clearBadge(): Unit;

        fun getSubTitle(): String;

        // Kotlin overrides cannot restate defaults, so every implementation inherits isImmersed =
        // true. The same holds for detachTopDivider.
        fun attachTopDivider(anchor: View, isImmersed: Boolean = true)

        fun detachTopDivider(anchor: View, isImmersed: Boolean = true)

        fun showAboveAnchor(activity: Activity?, anchor: View?)

        fun getWindowMode(): Int;

        fun setAnchor(anchorView: View)

        fun release()
        fun showAtAnchor(anchorView: View)

        fun updateRecordStatus();

        fun isTitleVisible(): Boolean;

        fun dismissRecord()

        fun clearTopic(): Unit;

        fun resetState()

        fun getMeetingTopic(): String?

        fun attachToActivity(activity: Activity?)

        // Null where there are no pad panels.
        fun getPanelRepo(): PanelRepo?;

        // Gives the time source in the same type that TopBarView.updateTime and
        // TopBarViewControl2.setTimeData accept.
        fun getTimeData(): BreakoutRoomInfoProvider?

        fun getDisplayMode(): Int;
        fun dismissMore();

        fun getTopicText(): String

        fun isNotesOpen(): Boolean;

        fun getSidePanel(): CallMeStateHolder?

        fun refreshStatus()

        fun isExternalMeeting(): Boolean

        fun isCrossWithKa(): Boolean

        fun isWebinar(): Boolean

        fun isCallMeMode(): Boolean

        // Nullable, so callers must handle a missing count apart from a count of zero.
        fun getUnreadCount(): Int?

        fun getMeetingSession(): MeetingSession?

        fun getVideoChat(): VideoChat?

        fun getMeetingType(): VideoChat.Type?

        // What the top bar's presenter answers besides, from its router, control and meeting.
        val countdownValue: Int?
        fun dismissPopup()
        // These getters return nullable Booleans. Null is a third state, distinct from false, and
        // callers must check for it.
        fun getCountdown(): Boolean?
        fun getLiveState(): Boolean?
        fun getMeetingId(): String?
        fun getMeetingStatus(): Boolean?
        fun getRecordEnabled(): Boolean?
        fun getShareUser(): ByteviewUser?
        fun getVideoChatType(): VideoChat.Type?
        fun isAudienceMode(): Boolean
        fun isBreakoutRoom(): Boolean
        fun isCaptionEnabled(): Boolean
        fun isCaptionOn(): Boolean
        fun isDocShared(): Boolean
        fun isInterpreter(): Boolean
        fun isLandscape(): Boolean
        fun isLocked(): Boolean
        fun isMenuShowing(): Boolean
        fun isPanelVisible(): Boolean
        fun isPopupShowing(): Boolean
        fun isRecordEnabled(): Boolean
        fun isRecording2(): Boolean
        fun isRecordingStarted(): Boolean
        fun isSketchEnabled(): Boolean
        fun isTopBarEnabled(): Boolean
        fun isVideoOn(): Boolean
        fun onConfigChanged(activity: Activity?, isLandscape: Boolean)
        fun onPause()
        fun onResume()
        fun refreshLayout()
        // Pairs with setBreakoutListener; a listener that is set should be removed with the same
        // instance.
        fun removeBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener)
        fun resetState2()
        fun setBreakoutListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener)
        // needRefresh lets a caller change the checked state without triggering a refresh.
        fun setChecked(isChecked: Boolean, needRefresh: Boolean)
        // isNotify says whether the change is reported onward, as hideSelfView in TopBarStatus
        // also takes.
        fun setHidden(isHide: Boolean, isNotify: Boolean)
        fun setRecordChecked(isChecked: Boolean)
        fun showMoreMenu()
        fun showSettings()
        fun startCaption()
        fun stopRecording()
        fun stopShare()
        fun updateMeetingInfo()
        fun updateShareState()
        fun updateTopBarState()
        fun whiteboardInfo(): WhiteboardInfo?
    }
}
