/*
 * Declares the top bar view on two surfaces. TopBarView itself also listens for meeting-info and
 * sharing changes and sends comments through CommentSender. The nested TopBarViewControl2 is a
 * listener-side control for visibility, anchoring, role, the network icon, meeting type,
 * confirmations and time. The two share several operations: show and hide, role and view-mode
 * updates, time, control-view lookup, configuration changes and view refresh.
 */
package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener
import meeting.CommentSender
import meetingstate.MeetingInfo
import meetingstate.SharingController
import breakouttimer.BreakoutRoomInfoProvider

/**
 * 视频会议TopBar
 */
interface TopBarView : MeetingInfo.Listener, SharingController.Listener, MvpBaseView, CommentSender {

    fun showTopBar()
    fun hideTopBar()

    /**
     * 设置会议信息栏是否可见
     * @param show
     */
    fun setTopBarVisible(show: Boolean)

    /**
     * 布局是否可见
     * @return
     */
    fun isTopBarVisible(): Boolean

    /**
     * Both arguments are nullable, so a caller can update the mode without a focus state.
     */
    fun updateViewMode(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?)

    /**
     * @param role
     */
    fun updateRole(role: ParticipantMeetingRole?)

    fun refreshStatus()

    /**
     * @param type
     * @return
     */
    fun getControlView(type: ControlType?): View?

    /**
     * 设置时间参数
     * @param timeData
     */
    fun updateTime(timeData: BreakoutRoomInfoProvider?)

    /**
     * The anchor may be null.
     */
    fun attachToAnchor(anchorView: View?)

    /**
     * @return
     */
    fun getTopBarView(): View?

    fun release()

    /**
     * 配置修改
     * @param newConfig
     */
    fun onConfigurationChanged(newConfig: Configuration)

    fun attachToActivity(activity: Activity?)

    fun refreshViews()
    fun updateLayoutState()

    /** Shows the details of the meeting under the top bar. */
    fun showMeetingInfo()
    /**
     * Takes the activity and anchor separately, and both may be null.
     */
    fun showAboveAnchor(activity: Activity?, anchor: View?)

    /**
     * @param weakType 网络类型
     * @param byInitView
     */
    fun updateWeakNetworkView(weakType: Int, byInitView: Boolean = false)

    fun clearState()

    /**
     * 重置状态
     */
    fun resetState()


    /**
     * Extends MvpListener. Its role nullability differs from TopBarView: updateRole here takes a
     * non-null role.
     */
    interface TopBarViewControl2 : MvpListener {

        /**
         * 顶部条可见控制
         */
        fun setTopBarVisible(show: Boolean)

        fun clearState()

        /**
         * 重置状态
         */
        fun resetState()

        fun initView(): Unit
        /**
         * 显示顶部条
         */
        fun showTopBar()

        fun hideTopBar()


        // Records the anchor, while attachToAnchor attaches the bar to one. Both accept null.
        fun setAnchorView(anchorView: View?)

        fun attachToAnchor(anchorView: View?)

        fun updateRole(role: ParticipantMeetingRole)

        // isShow controls visibility, and the icon type picks which network icon is drawn.
        fun updateNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType)

        fun refreshNetworkIcon()

        // relationTag is non-null here but nullable in TopBarViewActions.updateMeetingType.
        fun updateMeetingType(isExternalMeeting: Boolean, isCrossWithKa: Boolean, relationTag: String)

        fun updateViewMode(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?)

        fun setRehearsal(isRehearsal: Boolean)

        fun clearMoreMenu()

        /**
         * 显示确认框
         */
        fun showConfirmWithWhiteboard(
            confirmTask: Runnable,
            isCallType: Boolean,
            isSketch: Boolean,
            isCCMWhiteBoard: Boolean
        )

        /**
         * 显示确认框
         */
        fun showConfirm(confirmTask: Runnable, isCallType: Boolean)

        // Takes only the task to run on confirmation. The other confirm methods add the call-type
        // and whiteboard flags.
        fun showConfirmTask(confirmTask: Runnable)

        fun setShareEnabled(enable: Boolean)

        fun setTopic(topic: String?)

        fun getControlView(type: ControlType?): View?

        fun showRecordingTips()

        fun onConfigurationChanged(newConfig: Configuration)

        fun refreshViews()

        /**
         * 设置时长
         */
        fun setTimeData(timeData: BreakoutRoomInfoProvider?)

        fun updateCrossWithKa(isCrossWithKa: Boolean)

        fun getTopBarView(): View?

        fun updateTime(timeData: BreakoutRoomInfoProvider?)

        // Takes the same visibility flag as TopBarViewActions.setTimeLimitVisible.
        fun setTimeLimitVisible(showTimeLimit: Boolean)

    }
}
