/*
 * Declares what an in-meeting share content view offers its callers: visibility toggles, layout
 * and orientation hooks, share view creation and teardown, and queries about meeting state.
 * InMeetingContentBasePresenter implements these members by delegation.
 */
package com.ss.android.vc.meeting.module.viewmode.base

import android.view.View
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import participant.ParticipantListener
import datacontrol.MeetingDataControl
import share.ShareTarget
import meeting.events.MeetingSession

/**
 * Several queries return Boolean?, so an implementation can report a missing answer as null
 * instead of false.
 */
interface InMeetingContentView : MeetingMvpView {

    fun updateViewModeFocus(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?)

    fun setContentVisible(visible: Boolean)

    fun isMeetingReady(): Boolean

    fun handleShareType(shareType: ViewModeControl.ShareType?)

    fun getScreenShareFlag(): Boolean?

    fun isWindowMode(): Boolean

    fun setShareContentHeight(shareType: ViewModeControl.ShareType?, height: ImmersedHeight?)

    fun setToolbarVisible(visible: Boolean)

    fun refreshScreenSharedData()

    fun isPanelOpen(): Boolean?

    fun setSidebarVisible(visible: Boolean)

    /**
     * isForce defaults to false, so a plain call lets an implementation skip teardown for some
     * share types. Pass true to require the teardown.
     */
    fun destroyShareContentView(shareType: ViewModeControl.ShareType?, isForce: Boolean = false)

    fun resetShareState()

    fun isSpeakerMode(): Boolean

    fun getShareContentInfo(): MeetingDataControl?

    fun refreshLayout()

    fun isPresenting(): Boolean

    fun setThumbnailVisible(visible: Boolean)

    fun createShareView(shareType: ViewModeControl.ShareType?): View?

    fun getMeetingInfo(): MeetingSession?

    fun checkPermission(isChecked: Boolean, onPermission: (Boolean) -> Unit)

    fun closeSketchPanel()

    fun resetDisplay()

    fun setSketchOpen(isOpen: Boolean)

    fun isSketchOpen(): Boolean?

    fun releaseShareResources()

    fun setSelfViewMirror(isChecked: Boolean, needRefresh: Boolean)

    fun isShareContentShown(): Boolean

    fun onOrientationChanged(shareType: ViewModeControl.ShareType?, isLandscape: Boolean, isRotate: Boolean)

    /**
     * Non-nullable, unlike the other router-backed queries, so implementations must turn a missing
     * answer into false.
     */
    fun onBackPressed(): Boolean

    fun updateWhiteboard()

    fun showParticipantMenu(participant: Participant?, listener: ParticipantListener?)

    fun attachImmersedComposer(shareType: ViewModeControl.ShareType?, immersedComposer: ImmersedComposer)

    /**
     * Implementations can pass this identifier together with the share type when creating share
     * views or reading share state.
     */
    fun getCreatingId(): String?

    fun getShareContentState(shareType: ViewModeControl.ShareType?): ShareTarget?

    fun isAudioMuted(): Boolean?

    fun onViewDestroyed()

}
