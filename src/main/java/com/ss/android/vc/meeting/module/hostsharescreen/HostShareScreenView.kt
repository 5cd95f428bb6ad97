/*
 * Declares the view shown while the self shares its screen and the Callback through which it reads
 * meeting, video chat, activity and share state. The view makes its content view, takes the
 * immersed height and orientation, and releases its resources; the callback hears when the share
 * stops.
 */
package com.ss.android.vc.meeting.module.hostsharescreen

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import meeting.events.MeetingSession
import share.ShareTarget

/**
 * What the in-meeting screen shows while the self shares its screen. Its callback is its presenter.
 */
interface HostShareScreenView {
    /**
     * Readiness checks come before the meeting reads, which may return null.
     */
    interface Callback {
        fun isControlReady(): Boolean

        fun isMeetingServiceReady(): Boolean

        fun isAutoShareActive(): Boolean

        fun setAutoShareScreen(autoShareScreen: Boolean)

        fun getMeeting(): MeetingSession?

        fun getVideoChat(): VideoChat?

        fun getActivity(): Activity?

        fun isSharing(): Boolean

        fun onShareStop()
    }

    fun createContentView(): View?

    fun getSketchViewHost(): ShareTarget?

    fun setImmersedHeight(height: ImmersedHeight?)

    /**
     * Gets both the new orientation and whether it came from a rotation.
     */
    fun onOrientation(isLandscape: Boolean, isRotate: Boolean)

    fun releaseResources()
}
