package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.app.Activity

/**
 * Camera and microphone operations the host facade below also provides.
 */
interface WebinarLiveCameraControl {
    fun initCamera()
    fun releaseCamera()
    fun refreshCamera()
    fun isCameraEnabled(): Boolean
    fun isMicEnabled(): Boolean
    fun setMirrorSwitch(isMirrorSwitchOn: Boolean)
    fun getCameraName(): String
    fun switchCamera()
    fun bindActivity(activity: Activity?)
    fun stopCamera()
}
