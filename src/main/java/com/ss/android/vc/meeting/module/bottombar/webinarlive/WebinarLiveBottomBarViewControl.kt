/*
 * Controls the webinar live bottom bar on top of BaseBottomBarViewControl. Only a mobile view is
 * ever built, since the pad inflater returns null. Layout and window callbacks log and then defer
 * to the base class. Requests from the presenter (hands-up, reactions, message permissions,
 * function items, primary and secondary actions) are applied to whatever BottomBarView
 * getCurrentView returns, and are skipped when there is none. Several base hooks are left empty in
 * this mode.
 */
package com.ss.android.vc.meeting.module.bottombar.webinarlive

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.framework.window.VCWindowMode
import com.ss.android.vc.meeting.module.bottombar.BaseBottomBarViewControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import com.ss.vc.base.platform.impl.Logger2
import viewhost.MeetingViewHost

/**
 * 直播（Webinar）底部栏的视图控制
 */
class WebinarLiveBottomBarViewControl
constructor(container: ViewGroup, meetingViewHost: MeetingViewHost) : BaseBottomBarViewControl(container, meetingViewHost) {

    companion object {
        private const val TAG = "WebinarLiveBottomBarViewControl"
    }

    /**
     * 底部栏初始化
     */
    override fun init() {
        Logger2.log(TAG, "[init]", "");
        super.init()
    }

    override fun inflatePadView(): BottomBarView? {
        // Pad 端不创建直播底部栏视图
        Logger2.log(TAG, "[inflatePadView]", "");
        return null
    }

    override fun inflateMobileView(): BottomBarView {
        Logger2.log(TAG, "[inflateMobileView]", "");
        // viewDependency is cast to the full-view type. A null value passes through, but a
        // non-null value of another type would throw ClassCastException.
        return WebinarLiveBottomBarMobileView(container, activity, this, audioRouteViewControl, viewDependency as BottomBarView2.BottomBarFullView?)
    }

    override fun onLayoutMobileP() {
        Logger2.log(TAG, "[onLayoutMobileP]", "");
        super.onLayoutMobileP()
    }

    override fun onLayoutMobileL() {
        Logger2.log(TAG, "[onLayoutMobileL]", "");
        super.onLayoutMobileL()
    }

    override fun onLayoutPadL() {
        Logger2.log(TAG, "[onLayoutPadL]", "");
        super.onLayoutPadL()
    }

    override fun onLayoutPadP() {
        Logger2.log(TAG, "[onLayoutPadP]", "");
        super.onLayoutPadP()
    }

    override fun onWindowModeChanged(currentMode: VCWindowMode) {
        Logger2.log(TAG, "[onWindowModeChanged]", "");
        super.onWindowModeChanged(currentMode)
    }

    override fun onWindowWidthChanged(windowWidth: Float) {
        Logger2.log(TAG, "[onWindowWidthChanged]", "");
        super.onWindowWidthChanged(windowWidth)
    }

    override fun canReserve(reservedFor: String, isReserving: Boolean): Boolean {
        // Every reservation request is accepted, whatever the key or the direction.
        return true
    }

    override fun getAnchorView(): View? {
        // No anchor view is offered, so callers always get null.
        return null
    }

    override fun onViewChanged(lastView: BottomBarView?, currentView: BottomBarView) {
        Logger2.log(TAG, "[onViewChanged]", "");
        super.onViewChanged(lastView, currentView)
    }

    override fun setupView(currentView: BottomBarView) {
        Logger2.log(TAG, "[inflatePadView]", "");
        // Only onInit is run on the new view; the base setupView is not called.
        currentView.onInit()
    }

    override fun setImmersedController(controller: ImmersedController?) {
    }

    override fun refreshToolbarBadge() {

    }

    override fun setTipsVisible(show: Boolean) {

    }

    override fun onToolbarModuleReady() {

    }

    override fun setHandsUp(isHandsUp: Boolean) {
        // Base state is updated first, then the hands-up display on the current view.
        super.setHandsUp(isHandsUp)
        // The cast is to a nullable type, so a missing view is skipped; a non-null view of another
        // type would throw.
        val webinarView: BottomBarView? = getCurrentView() as BottomBarView?
        if (webinarView != null) {
            webinarView.setHandsUpState(isHandsUp)
        }
    }

    override fun updateReactionCount(reactionCountFormatStr: String) {
        val webinarView: BottomBarView? = getCurrentView() as BottomBarView?
        if (webinarView != null) {
            webinarView.setReactionCount(reactionCountFormatStr)
        }
    }

    /**「更多」菜单点击
     */
    fun onSecondaryAction() {
        val webinarView: BottomBarView? = getCurrentView() as BottomBarView?
        if (webinarView != null)
            webinarView.showMoreMenu()
    }

    /** 标签点击后展开对应面板
     */
    public fun showTabPanel(tabInt: Int?) {
        var activity: Activity? = this.activity
        if (activity != null) {
            var view: BottomBarView2.BottomBarFullView? =
                viewDependency as BottomBarView2.BottomBarFullView?
            if (view != null && !VCDeviceUtils.isRestrictedMode()) {
                // This timestamp is taken before the tab is recorded and is then passed to
                // intercept.
                var t: Long = System.currentTimeMillis()
                // The tab index, possibly null, is recorded on the shared tracker before the
                // interceptor runs. This happens only when an activity and a full view exist and
                // restricted mode is off.
                CommentInterceptor.tracker.record(tabInt)
                CommentInterceptor(activity, view).intercept(t)
            }
        }
    }

    /** 发送评论的权限变化
     */
    public fun setMessageSendAllowed(
        allowParticipantSendMessage: Boolean,
        allowAudienceSendMessage: Boolean
    ) {
        val webinarView: BottomBarView? = getCurrentView() as BottomBarView?
        if (webinarView != null) {
            // Both flags reach the view in a single call, so the two permissions are updated
            // together.
            webinarView.updatePermissions(allowParticipantSendMessage, allowAudienceSendMessage)
        }
    }

    fun onFunctionItemClick(itemView: View?, functionType: FunctionItem.FunctionType?) {
        val webinarView: BottomBarView? = getCurrentView() as BottomBarView?
        if (webinarView != null) {
            webinarView.showFunctionPopup(itemView, functionType)
        }
    }

    /** 主动动作栏的操作
     */
    fun onPrimaryAction() {
        val webinarView: BottomBarView? = getCurrentView() as BottomBarView?
        if (webinarView != null) {
            webinarView.refreshLayout()
        }
    }

}
