/*
 * Lists the UI actions a top bar view can perform. Most have empty default bodies, and the getters
 * default to null, so an implementation overrides only what its layout supports. Eight members
 * have no default and must be written by every implementation: setTitle, setTimeText,
 * setDurationText, updateMeetingType, updateNetworkIcon, attachToContainer, addToParent and
 * removeFromParent.
 */
package com.ss.android.vc.meeting.module.topbar

import android.view.View
import android.view.ViewGroup
import actions.ViewActions
import com.ss.android.vc.framework.ui.immersed.ImmersedCallbacks
import com.ss.android.vc.meeting.module.bottombar.UnreadCount
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType

interface TopBarViewActions : ViewActions, ImmersedCallbacks {
    /**
     * 隐藏工具栏
     */
    fun hideTopBar() {}

    /**
     * 显示工具栏
     */
    fun showTopBar() {}

    fun showControlBar() {}

    fun hideControlBar() {}

    /**
     * 设置标题
     */
    fun setTitle(title: String)

    /**
     * 显示标题
     */
    fun showTitle() {}

    /**
     * 隐藏标题
     */
    fun hideTitle() {}

    /**
     * 清除标题
     */
    fun clearTitle() {}

    /**
     * 设置时间
     * @param time
     */
    fun setTimeText(time: String)

    /**
     * 设置时长
     * @param time
     */
    fun setDurationText(time: String?)


    /**
     * @param isMeAudience
     */
    fun setAudienceMode(isMeAudience: Boolean) {}

    /**
     * @param audioMode
     */
    fun setAudioMode(audioMode: Int) {}

    fun showBackButton() {}

    /**
     * 隐藏返回按钮
     */
    fun hideBackButton() {}

    /**
     * @param show
     */
    fun setBackVisible(show: Boolean) {}

    /**
     * 设置分享按钮是否可用
     * @param enable
     */
    fun setShareEnabled(enable: Boolean) {}

    fun setTimeLimitVisible(showTimeLimit: Boolean) {}

    /**
     * isInFocus defaults to false, so callers may pass only the mode.
     */
    fun updateCurrentMode(mode: ViewModeControl.ViewMode, isInFocus: Boolean = false) {}

    /**
     * 显示未读消息数量
     * @param unreadCount
     */
    fun updateUnreadCount(unreadCount: UnreadCount) {}

    /**
     * Has no default body, and relationTag may be null here.
     */
    fun updateMeetingType(isExternalMeeting: Boolean, isCrossWithKa: Boolean, relationTag: String?)

    /**
     * @param isAttendee
     */
    fun setAttendeeMode(isAttendee: Boolean) {}

    fun showNetworkWarning() {}

    /**
     * The null default means callers must handle a view that does not provide one. getControlView
     * and getTitleView follow the same rule.
     */
    fun getTopBarView(): View? = null

    fun hideMoreButton() {}

    fun showMoreButton() {}

    /**
     * Has no default body, so every implementation must draw or hide the network icon itself.
     */
    fun updateNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType)

    fun getControlView(type: ControlType?): View? = null

    fun updateCrossWithKa(isCrossWithKa: Boolean) {}

    fun resetView() {}

    fun initView() {}

    /**
     * @param container
     */
    fun attachToContainer(container: ViewGroup?)

    fun hideRecordingStatus() {}

    fun showRecordingStatus() {}

    fun showSharingBar() {}
    fun hideSharingBar() {}

    /**
     * Adding and removing take the parent explicitly, and both accept null.
     */
    fun addToParent(parent: ViewGroup?)
    fun removeFromParent(parent: ViewGroup?)

    /**
     * The default does nothing, so an implementation holding resources must override it to release
     * them.
     */
    fun onDestroy() {}

    fun getViewMode(): ViewModeControl.ViewMode? = null

    fun setRehearsal(isRehearsal: Boolean) {}

    fun setTopBarVisible(show: Boolean) {}

    fun getTitleView(): View? = null

}
