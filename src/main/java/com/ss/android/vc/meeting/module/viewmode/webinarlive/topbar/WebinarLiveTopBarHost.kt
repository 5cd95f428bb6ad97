/*
 * Declares the contract between the webinar-live top bar and the meeting side that hosts it.
 * WebinarLiveTopBarHost adds nothing to MvpBaseView2 itself. Its nested facade combines
 * MeetingMvpView and WebinarLiveCameraControl with meeting queries such as role, id, source, video
 * chat, start time and external state. It also covers creating and binding render views, the
 * preview lifecycle, background blur and image, applying and cancelling effects by panel, token
 * updates, and forwarding button clicks by tag.
 */
package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.view.View

import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2

import meetingstate.CallMeStateHolder

interface WebinarLiveTopBarHost : MvpBaseView2 {

    interface WebinarLiveTopBarHostFacade : MeetingMvpView, WebinarLiveCameraControl {
        fun bindRenderView(view: View)

        fun getParticipantRole(): ParticipantRole

        fun getMeetingId(): String?

        fun isScreenSharing(): Boolean

        fun isPreviewing(): Boolean

        fun isWebinarLive(): Boolean

        fun getCurrentPanel(): String?

        fun getMeetingSource(): VideoChat.MeetingSource

        fun isBackgroundBlurOn(): Boolean

        fun refreshPreview(force: Boolean)

        fun updateToken(tokenStr: String)

        fun destroyPreview()

        fun getRecordingService(): CallMeStateHolder?

        fun resetBackground()

        fun onButtonClick(btnTag: String)

        fun getStartTime(): Long

        fun isMirrorEnabled(): Boolean

        fun startPreview()

        fun applyEffect(
            resPath: String?,
            resId: String?,
            panel: String?,
            category: String?,
            tagNums: Int,
            params: IntArray?,
            tags: Array<String?>?,
            effectType: Int,
            contextId: String?
        )

        fun cancelEffect(panel: String?)

        fun createRenderView(useSurface: Boolean): View?

        fun enableBackgroundBlur(enabled: Boolean)

        fun getVideoChat(): VideoChat?

        fun isExternal(): Boolean

        fun setBackgroundImage(name: String?)

        fun stopPreview()

        fun unbindRenderView(view: View)
    }
}
