/*
 * Forwards voiceprint queries and commands to rootControl.voiceprintManager. When that manager is
 * null, isVoiceprintOn returns false and the other methods do nothing.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

class SubtitleVoiceprintController(rootControl: RootControl) : BasePresenter2(rootControl) {

    fun isVoiceprintOn(): Boolean {
        return rootControl.voiceprintManager?.isVoiceprintActive() ?: false
    }

    /**
     * Acts only on false, so handleVoiceprintOff(true) leaves voiceprint untouched.
     */
    fun handleVoiceprintOff(isOn: Boolean) {
        if (!isOn) {
            rootControl.voiceprintManager?.stopVoiceprint()
        }
    }

    fun onSpeakerChanged(ssdSpeaker: MeetingSubtitleData.SSDSpeaker) {
        rootControl.voiceprintManager?.apply { updateSpeakerId(ssdSpeaker.userId) }
    }

}
