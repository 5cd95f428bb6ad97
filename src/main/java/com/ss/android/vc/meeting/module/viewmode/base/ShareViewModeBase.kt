/*
 * Routes share-mode lifecycle events and user actions to the controls reachable from rootControl
 * and to the share page views that rootViewControl can find. It keeps no state of its own. Each
 * follow-related method resolves IFollowContentModel from the meeting session's model container on
 * every call, and nothing is cached between calls. Each per-type method switches on ShareType to
 * pick one of the receive-screen, host-share, whiteboard or follow page views, then casts it with
 * as? or a nullable cast. A missing view, a view of the wrong type, or a null or unlisted type
 * turns the call into a no-op or a null result.
 */
package com.ss.android.vc.meeting.module.viewmode.base

import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.framework.ui.immersed.ImmersedCallbacks
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenControl
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenView
import com.ss.android.vc.meeting.module.multi.whiteboard.WhiteboardPageView
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.receivescreen.ReceiveScreenContract
import com.ss.android.vc.meeting.module.receivescreen.ReceiveScreenPageView
import com.ss.android.vc.meeting.module.sketch.ISketchControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl.ShareType
import com.ss.vc.core.inmeeting.module.follow.view.FollowView
import follow.content.IFollowContentModel
import datacontrol.MeetingDataControl
import share.ShareTarget
import shareinfo.ShareInfoHelper
import participant.ParticipantListener
import backpress.BackPressHandler

/**
 * 共享视图模式下的生命周期和用户行为回调重要节点
 */
abstract class ShareViewModeBase(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl) {

    /**
     * Re-sends the model's own currentFollowInfo through updateFollowInfo so its consumers
     * refresh. The call does nothing when the model container or the follow model cannot be
     * resolved.
     */
    fun refreshShareState() {
        val iFollowContentModel: IFollowContentModel? =
            rootControl.meetingSession().modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)
        iFollowContentModel?.updateFollowInfo(iFollowContentModel.currentFollowInfo)
    }

    fun setFullscreenState(isChecked: Boolean, needRefresh: Boolean) {
        // Both flags go to panelControl unchanged. needRefresh is passed through and not acted on
        // here.
        rootControl.panelControl.setChecked(isChecked, needRefresh)
    }

    fun setViewModeInFocus(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?) {
        // Either argument may be null and is forwarded as it is. The focus control decides what a
        // null mode or flag means.
        rootControl.viewModeFocusControl.setViewModeInFocus(viewMode, isInFocus)
    }

    fun refreshViewMode() {
        // The safe call skips the refresh when viewModeControl is null, so nothing happens in that
        // case.
        rootControl.viewModeControl?.refreshViewMode()
    }

    fun setViewMode(mode: ViewModeControl.ViewMode, forceRefresh: Boolean) {
        // forceRefresh is handed to switchViewMode unchanged. The control decides whether
        // switching to the current mode does any work.
        rootControl.viewModeControl.switchViewMode(mode, forceRefresh)
    }

    fun isMeetingFocused(): Boolean {
        return rootControl.meetingFocusControl.isMeetingFocused()
    }

    fun isPanelOpen(): Boolean {
        return rootControl.panelControl.isOpen()
    }

    fun isRecordingVisible(): Boolean {
        return rootControl.meetingStatusControl.isRecordingVisible()
    }

    fun hasActiveShare(): Boolean {
        val iFollowContentModel: IFollowContentModel? =
            rootControl.meetingSession().modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)
        // Returns true only when the model resolves and reports isFollowing. A missing container
        // or missing model yields false.
        return iFollowContentModel != null && iFollowContentModel.isFollowing()
    }

    /**
     * 是否要拦截后退事件，由子页面完成后退处理
     */
    fun handleBackPress(): Boolean {
        // Only a received shared screen can intercept back. Every other share type, including
        // null, returns false so the caller handles the back press itself.
        val shareType: ShareType? = rootControl.viewModeControl.currentShareType()
        if (shareType == ShareType.RECEIVE_SHARED_SCREEN) {
            // If the receive page view is not found, the elvis operator returns false instead of
            // consuming the event.
            val pageView: BackPressHandler =
                rootViewControl.findView(ReceiveScreenPageView::class.java) as BackPressHandler?
                    ?: return false
            // The page view's own onBackPressed result decides whether the back event is consumed.
            return pageView.onBackPressed()
        }
        return false
    }

    fun setToolbarVisible(visible: Boolean) {
        val iFollowContentModel: IFollowContentModel? =
            rootControl.meetingSession().modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)
        iFollowContentModel?.setFollowVisible(visible)
    }

    fun getDataControl(): MeetingDataControl? {
        return rootControl.meetingDataControl
    }

    fun onScreenShared(screenShareData: InMeetingData.ScreenSharedData?) {
        // The follow info may be null when no model resolves. In that case
        // ShareInfoHelper.convertFollowInfo is called with null.
        val iFollowContentModel: IFollowContentModel? =
            rootControl.meetingSession().modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)
        val contract: ReceiveScreenContract? = rootControl.receiveScreenControl
        // Nothing is delivered when receiveScreenControl is null. Otherwise the converted follow
        // info and screenShareData, which may be null, reach onFollowStateChanged together.
        contract?.onFollowStateChanged(
            ShareInfoHelper.convertFollowInfo(
                iFollowContentModel?.currentFollowInfo
            ), screenShareData
        )
    }

    /**
     * 处理沉浸式布局
     *
     * @param shareType       分享类型
     * @param immersedComposer 沉浸式布局组装器
     */
    fun layoutImmersed(shareType: ShareType?, immersedComposer: ImmersedComposer) {
        // The host-share view is cast to the ImmersedCallbacks interface, while the other three
        // are cast to their concrete classes. A null or unlisted share type leaves the layout
        // untouched.
        when (shareType) {
            ShareType.RECEIVE_SHARED_SCREEN -> {
                (rootViewControl.findView(ReceiveScreenPageView::class.java) as? ReceiveScreenPageView)?.onLayoutImmersed(
                    immersedComposer
                )
            }
            ShareType.HOST_SHARE_SCREEN -> {
                (rootViewControl.findView(HostShareScreenView::class.java) as? ImmersedCallbacks)?.onLayoutImmersed(
                    immersedComposer
                )
            }
            ShareType.WHITEBOARD -> {
                (rootViewControl.findView(WhiteboardPageView::class.java) as? WhiteboardPageView)?.onLayoutImmersed(
                    immersedComposer
                )
            }
            ShareType.MAGIC_SHARE -> {
                (rootViewControl.findView(com.ss.vc.core.inmeeting.module.follow.view.FollowView::class.java) as? FollowView)?.onLayoutImmersed(
                    immersedComposer
                )
            }
            else -> {
            }
        }
    }

    /**
     * 处理非沉浸式布局
     *
     * @param shareType 分享类型
     */
    fun layoutNonImmersed(shareType: ShareType?) {
        // Uses the same type-to-view mapping as layoutImmersed, so the immersed and non-immersed
        // callbacks reach the same view for a given type.
        when (shareType) {
            ShareType.RECEIVE_SHARED_SCREEN -> {
                (rootViewControl.findView(ReceiveScreenPageView::class.java) as? ReceiveScreenPageView)?.onLayoutNonImmersed()
            }
            ShareType.HOST_SHARE_SCREEN -> {
                (rootViewControl.findView(HostShareScreenView::class.java) as? ImmersedCallbacks)?.onLayoutNonImmersed()
            }
            ShareType.WHITEBOARD -> {
                (rootViewControl.findView(WhiteboardPageView::class.java) as? WhiteboardPageView)?.onLayoutNonImmersed()
            }
            ShareType.MAGIC_SHARE -> (rootViewControl.findView(
                com.ss.vc.core.inmeeting.module.follow.view.FollowView::class.java
            ) as? FollowView)?.onLayoutNonImmersed()
            else -> {}
        }
    }

    fun updateShareState() {
        val iFollowContentModel: IFollowContentModel? =
            rootControl.meetingSession().modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)
        // Differs from refreshShareState: the same currentFollowInfo is passed to
        // onFollowInfoChanged instead of updateFollowInfo.
        iFollowContentModel?.onFollowInfoChanged(iFollowContentModel.currentFollowInfo)
    }

    /**
     * 关闭画笔面板
     */
    fun closeSketchPanel() {
        val sketchControl: ISketchControl? = rootControl.sketchControl
        // Does nothing when no sketch control exists.
        sketchControl?.closeSketchPanel()
    }

    /**
     * 分享内容的高度更新
     */
    fun updateViewHeight(shareType: ShareType?, height: ImmersedHeight?) {
        // The height is passed through even when null. Each view's setImmersedHeight decides how
        // to treat a null height.
        when (shareType) {
            ShareType.RECEIVE_SHARED_SCREEN -> (rootViewControl.findView(
                ReceiveScreenPageView::class.java
            ) as? ReceiveScreenPageView)?.setImmersedHeight(
                height
            )
            ShareType.HOST_SHARE_SCREEN -> (rootViewControl.findView(
                HostShareScreenView::class.java
            ) as? HostShareScreenView)?.setImmersedHeight(height)
            ShareType.WHITEBOARD -> (rootViewControl.findView(
                WhiteboardPageView::class.java
            ) as? WhiteboardPageView)?.setImmersedHeight(
                height
            )
            ShareType.MAGIC_SHARE -> (rootViewControl.findView(
                com.ss.vc.core.inmeeting.module.follow.view.FollowView::class.java
            ) as? FollowView)?.setImmersedHeight(height)
            else -> {}
        }
    }

    /**
     * 设置接收方的toolbar是否展示
     */
    fun setReceiveVisible(visible: Boolean) {
        val pageView: ReceiveScreenPageView? =
            rootViewControl.findView(ReceiveScreenPageView::class.java) as? ReceiveScreenPageView
        // Affects only the receive-screen page. No other share type's toolbar is changed here.
        pageView?.setToolBarVisible(visible)
    }

    fun setPanelOpen(isOpen: Boolean) {
        // The main and sub panels always receive the same open state, and the main panel is set
        // first.
        rootControl.mainPanelControl.setPanelOpen(isOpen)
        rootControl.subPanelControl.setPanelOpen(isOpen)
    }

    /**
     * 请求共享屏幕许可，结果通过回调返回
     */
    fun requestPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit) {
        val schedule: HostShareScreenControl? = rootControl.hostShareScreenControl
        // When hostShareScreenControl is null, onPermission is never invoked. A caller that waits
        // on the callback then gets no result at all.
        schedule?.requestPermission(isChecked, onPermission)
    }

    /**
     * 根据类型，获取共享view
     */
    fun getShareView(shareType: ShareType?, meetingCreatingId: String?): View? {
        // Each lookup here passes true as the second findView argument, which the layout and
        // orientation methods do not. For example, a WHITEBOARD type returns getWhiteBoardView()
        // rather than a freshly created content view.
        return when (shareType) {
            ShareType.RECEIVE_SHARED_SCREEN -> (rootViewControl.findView(
                ReceiveScreenPageView::class.java,
                true
            ) as? ReceiveScreenPageView)?.createContentView()
            ShareType.HOST_SHARE_SCREEN -> (rootViewControl.findView(
                HostShareScreenView::class.java,
                true
            ) as? HostShareScreenView)?.createContentView()
            ShareType.WHITEBOARD -> (rootViewControl.findView(WhiteboardPageView::class.java, true) as? WhiteboardPageView)?.getWhiteBoardView()
            ShareType.MAGIC_SHARE -> (rootViewControl.findView(
                com.ss.vc.core.inmeeting.module.follow.view.FollowView::class.java,
                true
            ) as? FollowView)?.createContentView()
            else -> {
                // Null and unlisted share types produce no view.
                null
            }
        }
    }

    fun isLocalVideoOn(): Boolean {
        return rootControl.currentUserProvider.isLocalVideoOn()
    }

    /**
     * 设置接收接收方共享是否显示
     */
    fun setSharedScreenVisible(visible: Boolean) {
        val pageView: ReceiveScreenPageView? =
            rootViewControl.findView(ReceiveScreenPageView::class.java) as? ReceiveScreenPageView
        // Only the receive-screen page view is affected.
        pageView?.setScreenVisible(visible)
    }

    /**
     * 绑定需要展示的参会人
     */
    fun bindParticipant(participant: Participant?, listener: ParticipantListener?) {
        // The participant and listener may both be null and are forwarded unchanged. Nothing
        // happens when fullscreenVideoControl is null.
        rootControl.fullscreenVideoControl?.bindParticipant(participant, listener)
    }

    fun resetLayout() {
        rootControl.meetingStatusControl.resetLayout()
    }

    /**
     * 根据类型，选择结束共享
     */
    fun stopShare(shareType: ShareType?) {
        // The whiteboard is detached through onWhiteboardDetached, while the other three types
        // call releaseResources. MAGIC_SHARE is the only branch that passes true to findView.
        when (shareType) {
            ShareType.RECEIVE_SHARED_SCREEN -> (rootViewControl.findView(
                ReceiveScreenPageView::class.java
            ) as? ReceiveScreenPageView)?.releaseResources()
            ShareType.HOST_SHARE_SCREEN -> (rootViewControl.findView(
                HostShareScreenView::class.java
            ) as? HostShareScreenView)?.releaseResources()
            ShareType.WHITEBOARD -> (rootViewControl.findView(
                WhiteboardPageView::class.java
            ) as? WhiteboardPageView)?.onWhiteboardDetached()
            ShareType.MAGIC_SHARE -> (rootViewControl.findView(
                com.ss.vc.core.inmeeting.module.follow.view.FollowView::class.java,
                true
            ) as? FollowView)?.releaseResources()
            else -> {}
        }
    }

    /**
     * 根据不同的类型获取共享区域的主体信息
     */
    fun getShareInfo(shareType: ShareType?, meetingCreatingId: String?): ShareTarget? {
        // A WHITEBOARD type returns the whiteboard presenter as its ShareTarget, while the other
        // three types return their sketch view host. Null and unlisted types return null.
        return when (shareType) {
            ShareType.RECEIVE_SHARED_SCREEN -> (rootViewControl.findView(ReceiveScreenPageView::class.java) as? ReceiveScreenPageView)?.getSketchViewHost()
            ShareType.HOST_SHARE_SCREEN -> (rootViewControl.findView(HostShareScreenView::class.java) as? HostShareScreenView)?.getSketchViewHost()
            ShareType.WHITEBOARD -> (rootViewControl.findView(WhiteboardPageView::class.java) as? WhiteboardPageView)?.getWhiteboardPresenter()
            ShareType.MAGIC_SHARE -> (rootViewControl.findView(
                com.ss.vc.core.inmeeting.module.follow.view.FollowView::class.java
            ) as? FollowView)?.getSketchViewHost()
            else -> null
        }
    }

    /**
     * 设置白板是否可见
     */
    fun setWhiteboardVisible(visible: Boolean) {
        val view: WhiteboardPageView? =
            rootViewControl.findView(WhiteboardPageView::class.java) as? WhiteboardPageView
        // Nothing changes when the whiteboard page view is not present.
        view?.setWhiteboardVisible(visible)
    }

    fun updateWhiteboard(whiteboardInfo: WhiteboardInfo?) {
        // The info, even when null, goes to whiteboardControl. The safe call skips the update when
        // that control is absent.
        rootControl.whiteboardControl?.setWhiteboardInfo(whiteboardInfo)
    }

    fun handleOrientation(shareType: ShareType?, isLandscape: Boolean, isRotate: Boolean) {
        // Both orientation flags reach the chosen view unchanged. A null or unlisted type ignores
        // the orientation change.
        when (shareType) {
            ShareType.RECEIVE_SHARED_SCREEN -> {
                (rootViewControl.findView(ReceiveScreenPageView::class.java) as? ReceiveScreenPageView)?.onOrientation(
                    isLandscape,
                    isRotate
                )
            }
            ShareType.HOST_SHARE_SCREEN -> {
                (rootViewControl.findView(HostShareScreenView::class.java) as? HostShareScreenView)?.onOrientation(
                    isLandscape,
                    isRotate
                )
            }
            ShareType.WHITEBOARD -> {
                (rootViewControl.findView(WhiteboardPageView::class.java) as? WhiteboardPageView)?.onOrientation(
                    isLandscape,
                    isRotate
                )
            }
            ShareType.MAGIC_SHARE -> {
                (rootViewControl.findView(
                    com.ss.vc.core.inmeeting.module.follow.view.FollowView::class.java
                ) as? FollowView)?.onOrientation(isLandscape, isRotate)
            }
            else -> {
            }
        }
    }

    fun releaseHostShare() {
        // Nothing is released when hostShareScreenControl is null.
        rootControl.hostShareScreenControl?.releaseHostShare()
    }
}
