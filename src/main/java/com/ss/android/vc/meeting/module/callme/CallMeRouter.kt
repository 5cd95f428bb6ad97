package com.ss.android.vc.meeting.module.callme

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter

/**
 * Tells the meeting's call-me state listeners (the audio menus) of each new audio mode.
 */
class CallMeRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) : BaseRouter(rootControl, rootViewControl) {
    fun notifyAudioModeChanged(mode: Int) {
        meetingService.getCallMeStateHolder()?.notifyAudioModeChanged(mode)
    }
}
