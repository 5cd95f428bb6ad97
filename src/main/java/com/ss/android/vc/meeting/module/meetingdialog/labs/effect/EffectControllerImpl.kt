package com.ss.android.vc.meeting.module.meetingdialog.labs.effect

import rtcapi.EffectController

/**
 * The app's controller of the RTC engine's video effects.
 */
object EffectControllerImpl : EffectController {
    @JvmStatic
    fun getInstance(): EffectController = this
}
