/*
 * Declares view and camera setup, the mirror switch and opening the settings.
 */
package com.ss.android.vc.meeting.module.setting

/**
 * The meeting's settings.
 */
interface SettingsControl {
    fun initView()

    fun setMirrorSwitch(isMirrorSwitchOn: Boolean)

    fun initCamera()

    fun openSettings()
}
