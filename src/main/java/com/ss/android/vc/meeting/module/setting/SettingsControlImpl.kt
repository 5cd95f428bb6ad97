package com.ss.android.vc.meeting.module.setting

import vc.rtc.service.VcRtcService

/**
 * The meeting's settings as the bars reach them: the labs' mirror switch mirrors the self's video
 * through the RTC engine.
 */
class SettingsControlImpl : SettingsControl {
    override fun initView() {
    }

    override fun setMirrorSwitch(isMirrorSwitchOn: Boolean) {
        VcRtcService.getInstance().setLocalVideoIsFlip(isMirrorSwitchOn)
    }

    override fun initCamera() {
    }

    override fun openSettings() {
    }
}
