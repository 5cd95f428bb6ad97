/*
 * Carries out camera-control requests for the webinar live top bar by looking up the needed
 * component on rootControl at call time. It holds no state. Each operation reaches one component:
 * the top bar view, settings control, permission control, audio/video control or meeting details
 * callback. Every call is null-safe, so a missing component turns the action into a no-op or a
 * false or null result.
 */
package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.app.Activity

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.topbar.TopBarView
import com.ss.android.vc.meeting.module.setting.SettingsControl

class WebinarLiveTopBarRouter(
    rootControl: RootControl,
    rootViewControl: VCRootViewControl
) : BaseRouter(rootControl, rootViewControl), WebinarLiveCameraControl {
    override fun releaseCamera() {
        val topBar = rootControl.getTopBarView()
        // Releasing the camera only refreshes the top bar's status.
        topBar?.refreshStatus()
    }

    override fun initCamera() {
        val settings = rootControl.getSettingsControl()
        settings?.initCamera()
    }

    override val isCameraEnabled: Boolean
        get() {
            val permissionControl = rootControl.getPermissionControl()
            // Reports false when no permission control is available.
            return permissionControl != null && permissionControl.isCameraEnabled()
        }

    override fun setMirrorSwitch(isMirrorSwitchOn: Boolean) {
        val settings: SettingsControl? = rootControl.getSettingsControl()
        settings?.setMirrorSwitch(isMirrorSwitchOn)
    }

    override fun refreshCamera() {
        val topBar = rootControl.getTopBarView()
        // Refreshing the camera releases the top bar view.
        topBar?.release()
    }

    override val isMicEnabled: Boolean
        get() {
            val permissionControl = rootControl.getPermissionControl()
            // Reports false when no permission control is available.
            return permissionControl?.isMicEnabled() ?: false
        }

    override val cameraName: String?
        get() {
            // The name returned is the meeting topic from the video chat settings; it is null if
            // either the chat or its settings is missing.
            val chat = rootControl.getMeetingData().getVideoChat()
            val settings = if (chat != null) chat.getVideoChatSettings() else null
            return if (settings != null) settings.getTopic() else null
        }

    override fun switchCamera() {
        val audioVideo = rootControl.getAudioVideoControl()
        audioVideo?.switchCamera()
    }

    override fun bindActivity(activity: Activity?) {
        val topBar: TopBarView? = rootControl.getTopBarView()
        topBar?.attachToActivity(activity)
    }

    override fun stopCamera() {
        val detailsCallback = rootControl.getMeetingDetailsCallback()
        // Stopping the camera here only notifies the meeting details callback that details
        // collapsed.
        detailsCallback?.onDetailsCollapsed()
    }

}
