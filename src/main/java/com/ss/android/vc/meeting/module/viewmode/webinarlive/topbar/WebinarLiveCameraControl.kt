/*
 * Declares camera and microphone operations for the webinar-live top bar: lifecycle, state
 * queries, mirroring, switching and binding to an activity.
 */
package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.app.Activity

interface WebinarLiveCameraControl {
    fun initCamera()
    fun releaseCamera()
    fun refreshCamera()
    val isCameraEnabled: Boolean
    val isMicEnabled: Boolean
    fun setMirrorSwitch(isMirrorSwitchOn: Boolean)
    val cameraName: String?
    fun switchCamera()
    fun bindActivity(activity: Activity?)
    fun stopCamera()
}
