/*
 * Declares the page-level view for a received shared screen and, nested inside it, the contract
 * its components call back into. The outer interface adds sketch loading, back-press handling and
 * grid content listening to the base view. It also exposes orientation, toolbar, immersed layout,
 * content creation and release hooks. ReceiveScreenPageContract extends MeetingMvpView, so it
 * meets the bound on AbstractReceiveScreenView's type parameter. It gathers session, screen
 * stream, sketch, grid, gesture and participant accessors. Listener methods come in add/remove or
 * register/unregister pairs, and callers must use them in matching pairs.
 */
package com.ss.android.vc.meeting.module.receivescreen

import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.framework.meeting.rtcstream.SubscribeEventObserver
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl
import com.ss.android.vc.meeting.module.gridcontent.GalleryPresenter
import com.ss.android.vc.meeting.module.gridcontent.GridContentDelegate
import com.ss.android.vc.meeting.module.multi.gridwidget.content.GridContentWidget
import com.ss.android.vc.meeting.module.multi.presenter.paging.PageSelection
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.receivescreen.gesture.GestureHandler
import com.ss.android.vc.meeting.module.receivescreen.gesture.GestureSurfaceViewWrapper
import com.ss.android.vc.meeting.module.sketch.ISketchEnableChangeListener
import com.ss.android.vc.meeting.module.sketch.ISketchLoadListener
import com.ss.android.vc.meeting.module.sketch.SketchRenderModel
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.vc.entity.callme.CallMeAudioMode
import io.reactivex.subjects.BehaviorSubject
import meeting.events.MeetingSession
import screenshare.ScreenShareModel
import callme.CallMeStateHolder
import share.ShareTarget
import backpress.BackPressHandler

interface ReceiveScreenPageView : MvpBaseView2 , ISketchLoadListener,
    BackPressHandler , GridContentWidget.ContentListener{


    /**
     * Takes both the landscape flag and a separate rotation flag.
     */
    fun onOrientation(isLandscape : Boolean,isRotate : Boolean)

    fun getSketchViewHost() : ShareTarget

    /**
     * backToShareScreen defaults to false, so a plain visibility change needs no second argument.
     */
    fun updateToolBarVisibility(visible: Boolean, backToShareScreen: Boolean = false)

    fun setToolBarVisible(visible :Boolean)

    fun setScreenVisible(visible: Boolean)

    fun setImmersedHeight(height: ImmersedHeight?)

    fun onLayoutNonImmersed()
    fun onLayoutImmersed(immersedComposer: ImmersedComposer)


    /**
     * Returns a non-null View, unlike AbstractReceiveScreenView.createContentView, which returns
     * null when no activity exists.
     */
    fun createContentView(): View
    fun setCallMeAudioMode(@CallMeAudioMode mode: Int)
    fun releaseResources()

    interface ReceiveScreenPageContract : MeetingMvpView {


        fun getTransferInVideo(): Boolean

        fun getSketchOpen(): Boolean?

        fun attachSketchView(view: View)

        fun isFullscreen(): Boolean

        fun closeSketchPanel()

        fun addSubscribeObserver(observer: SubscribeEventObserver)

        fun removeSubscribeObserver(observer: SubscribeEventObserver)

        fun getMeetingHost(): MeetingSession

        // Unlike ReceiveScreenContract.updateScreenStreamSubscribe, there is no scene parameter
        // here. The join id defaults to null.
        fun updateScreenStreamSubscribe(muted: Boolean, view: View, shareRtcJoinId: String? = null)

        fun updateFollowInfo(followInfo: FollowInfo)

        fun saveSketch()

        // Same type as AbstractReceiveScreenView.getPageChangeSubject, so an implementation can
        // hand this subject straight to that method.
        fun getPageChangeSubject(): BehaviorSubject<PageSelection>

        fun getScreenShareData(): InMeetingData.ScreenSharedData

        fun isShareOwner(): Boolean

        fun setGestureSurfaceViewWrapper(wrapper: GestureSurfaceViewWrapper)

        fun getGestureHandler(): GestureHandler

        fun getScreenShareModel(): ScreenShareModel

        // Pairs with removeShareListener below and takes the same listener type.
        fun addShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder)

        fun onShareStop()

        fun getGridWidget(): GalleryPresenter

        // Pairs with unRegisterSketchEnableChangeListener.
        fun registerSketchEnableChangeListener(listener: ISketchEnableChangeListener)

        fun unRegisterSketchEnableChangeListener(listener: ISketchEnableChangeListener)

        fun isScreenSharing(): Boolean

        fun checkAndCreateSketchView()

        fun getVideoChat(): VideoChat

        // A participant is matched by uid, participant type and device id together. The result is
        // null when none matches.
        fun findParticipant(uid: String, type: ParticipantType, deviceId : String): Participant?

        fun isPanelOpen(): Boolean
        fun isGridVisible(): Boolean

        fun isSingleStream(): Boolean

        fun getScreenPosition(): Int?

        fun getViewMode(): ViewModeControl.ViewMode

        fun isAudioMuted(): Boolean

        // Several sketch and share queries from here on return Boolean?, so callers must treat
        // null as a case of its own.
        fun isSingleInstanceOpen(): Boolean?

        fun isSketchEnabled(): Boolean?

        fun isSketchShowing(): Boolean?

        fun getRenderModel(): SketchRenderModel

        fun isSketchOn(): Boolean?

        fun isSketchDrawing(): Boolean?

        fun canSketchOn(): Boolean?

        fun isScreenShareVisible(): Boolean?

        fun openSketch()

        fun isWhiteBoard(): Boolean

        fun getShareListener(): CallMeStateHolder
        fun getLocalParticipant(): Participant
        fun getMeetingId(): String
        fun removeShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder)
        fun getBottomBar(): BottomBarControl?
        fun getSketchAllowed(): Boolean
        fun updateNewShareState(isNewReceiveScreenShare: Boolean)
        fun resetSketch()
        fun hideToolBar()
        fun refreshShareView()
        fun updateShareLayout()
        fun notifyShareChanged()
        fun isWhiteBoardVisible(): Boolean
        fun getGridContentDelegate(): GridContentDelegate
        // Unlike findParticipant, this returns a non-null Participant.
        fun getParticipantByRtcId(rtcId: String): Participant
        // Takes a callback that receives a String, with the same signature as
        // ReceiveScreenContract.registerNameCallback.
        fun registerNameCallback(callback: (String) -> Unit)
    }
}
