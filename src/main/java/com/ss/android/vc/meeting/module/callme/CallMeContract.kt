package com.ss.android.vc.meeting.module.callme

import android.app.Activity
import com.ss.android.vc.entity.CallMeInfo

/**
 * What the meeting's other modules (the audio menu) ask of Call Me.
 */
interface CallMeContract {
    fun isPopupShowing(): Boolean
    fun isCallMeActive(): Boolean
    fun switchAudioMode(mode: Int)
    fun isInMeeting(): Boolean
    fun queryAudioMode(): Int
    fun onShowCallingTips()
    fun reportCallMeClick(envName: String, clickName: String, target: String?, option: String?, content: String?, isMore: Boolean?, isKeepPhone: Boolean?)
}

/** What Call Me's control tells the rest of the meeting about the audio mode. */
interface CallMeRouterListener {
    fun onAudioModeChanged(mode: Int)
}

/** What Call Me's control tells its presenter. */
interface CallMeListener : CallMeRouterListener {
    fun openCallMeDialog(activity: Activity, curMode: Int, listener: CallMeDialog.CallMeClickCallback?)
    fun onCallMeInfoChanged(callMeInfo: CallMeInfo)
}

/** Call Me's control, as the meeting's pushes and its presenter reach it. */
interface CallMeControl {
    fun showCallMeDialog(activity: Activity, curMode: Int, callMeClickCallback: CallMeDialog.CallMeClickCallback?)
    fun changeAudioMode(audioMode: Int)
    fun updateAudioMode(audioMode: Int, hasChanged: Boolean?, callMeInfo: CallMeInfo?, roomsInfoChanged: Boolean)
    fun requestCancelCallMe()
}

/** Why an audio mode change is asked for: 0 the user chose it, 1 a phone call is cancelled. */
@Retention(AnnotationRetention.SOURCE)
annotation class ChangeAudioReason
