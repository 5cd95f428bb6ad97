/*
 * Defines the whiteboard page view, which also handles back presses, and the host interface it
 * depends on. The view side receives immersed-layout changes, orientation, audio mode, visibility,
 * and attach, detach and close events. The host side supplies meeting data, board pages and the
 * page controller. It also offers paired add and remove registrations for video, content,
 * page-change, view and state listeners. Finally, it exposes whiteboard lifecycle actions, toolbar
 * and alpha controls, and render-view and client setup.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import android.view.View
import backpress.BackPressHandler
import board.OnBoardPageChangeListener
import board.PageController
import board.PageView
import boardpage.BoardPage
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl
import com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType
import com.ss.android.vc.meeting.module.gridcontent.GridContent
import com.ss.android.vc.meeting.module.multi.presenter.MultiMeetingPresenter
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.android.vc.wb.adapter.view.WbRenderView
import com.ss.vc.entity.callme.CallMeAudioMode
import content.ContentStateManager
import io.reactivex.subjects.BehaviorSubject
import meeting.events.MeetingSession
import share.ShareTarget
import state.StateManager
import state.ViewStateManager
import video.VideoViewStateListener

interface WhiteboardPageView : MvpBaseView2, BackPressHandler {

    fun setImmersedHeight(height: ImmersedHeight?)

    fun getWhiteBoardView(): View?

    fun setAudioMode(@CallMeAudioMode mode: Int)

    /**
     * Nullable, so the view may have no share target to hand out.
     */
    fun getWhiteboardPresenter(): ShareTarget?

    fun onOrientation(isLandscape: Boolean, isRotate: Boolean)

    fun onWhiteboardClosed()

    fun setWhiteboardVisible(visible: Boolean)

    fun onWhiteboardAttached()

    fun onWhiteboardDetached()

    /**
     * Counterpart of onLayoutNonImmersed; only this one carries layout data, through the composer.
     */
    fun onLayoutImmersed(immersedComposer: ImmersedComposer)
    fun onLayoutNonImmersed()

    /**
     * 白板宿主提供的方法
     */
    interface WhiteboardPageHost : MeetingMvpView {
        fun getVideoChat(): VideoChat
        fun getWhiteboardState(): MeetingSession
        fun getPageController(): PageController
        fun getPageView(): PageView
        // As a BehaviorSubject, it replays the latest page change to each new subscriber.
        fun getPageChangeSubject(): BehaviorSubject<MultiMeetingPresenter.PageChangeEvent>
        // Nullable, unlike getCurrentPage, which always returns an Int.
        fun getPageIndex(): Int?
        fun getPages(): List<BoardPage>
        fun getGridContent(): GridContent
        // Each add here has a matching remove that takes the same listener type; pair them with
        // the same instance so registrations do not outlive the caller. Video listeners are the
        // only nullable ones.
        fun addVideoListener(listener: VideoViewStateListener?)
        fun removeVideoListener(listener: VideoViewStateListener?)
        fun addContentListener(listener: ContentStateManager.ContentListener)
        fun removeContentListener(listener: ContentStateManager.ContentListener)
        fun addPageChangeListener(onBoardPageChangeListener: OnBoardPageChangeListener)
        fun removePageChangeListener(onBoardPageChangeListener: OnBoardPageChangeListener)
        fun addViewListener(listener: ViewStateManager.ViewListener)
        fun removeViewListener(listener: ViewStateManager.ViewListener)
        fun addStateListener(listener: StateManager.StateListener)
        fun removeStateListener(listener: StateManager.StateListener)
        // Whiteboard lifecycle actions the host carries out on request; onWhiteboardDestroy is the
        // terminal one of the group.
        fun refreshWhiteboard()
        fun resetWhiteboard()
        fun pauseWhiteboard()
        fun resumeWhiteboard()
        fun onWhiteboardDestroy()
        fun getStartTime(): Long
        fun isDocumentShown(): Boolean
        fun isWhiteboardSharing(): Boolean
        fun isLandscape(): Boolean
        fun isSharingEnabled(): Boolean
        fun isReady(): Boolean
        fun startLoading()
        fun updateLayout()
        fun setReservation(reservedFor: String?, isReserving: Boolean)
        // Whole-board alpha, read back by getAlpha; the top and bottom setters below are separate
        // values.
        fun setWhiteboardAlpha(alpha: Float)
        fun setToolbarWidgetShown(
            widgetType: FloatingToolbarWidgetType,
            shown: Boolean
        )

        // widgetType is nullable here, unlike in setToolbarWidgetShown.
        fun setToolbarMargin(
            widgetType: FloatingToolbarWidgetType?,
            bottomMargin: Int,
            height: Int
        )

        fun getWhiteboardInfo(): WhiteboardInfo?
        fun setWhiteBoardViewMode(isViewMode: Boolean, fromFloatOrGrid: Boolean)
        fun getViewMode(): com.ss.android.vc.meeting.module.viewmode.ViewModeControl.ViewMode
        // Accepts null for the render view.
        fun setRenderView(view: WbRenderView?)
        fun initWbClient()
        fun getAlpha(): Float
        fun setTopAlpha(alpha: Float)
        fun setBottomAlpha(alpha: Float)
        fun getCurrentPage(): Int
        fun getBottomBar(): BottomBarControl
        // Nullable Boolean, unlike isReady, so callers must handle null as well as true and false.
        fun isLoaded(): Boolean?
    }
}
