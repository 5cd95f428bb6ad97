package com.ss.vc.network.biz.request.participant

import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.CallMeInfo
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.callme.CallMeControl
import meetingstate.MeetingStateStore
import vcserver.MeetingServer

/**
 * Asks the meeting server to change this participant's settings (its audio mode). The request goes
 * out on the main thread's next turn, once its callbacks are set; the server's answer is pushed to
 * the meeting's call-me control.
 */
class ParticipantChangeSettings {
    interface Params {
        fun getMeetingId(): String
        fun getRequestedAudioMode(): Int?
        fun getReason(): Int?
        fun getMeetingRole(): ParticipantMeetingRole?
        fun getExtra(): Void?
    }

    private var params: Params? = null
    private var context: String? = null
    private var success: ((Any?) -> Unit)? = null
    private var error: ((String) -> Unit)? = null

    fun setParams(params: Params) = apply {
        this.params = params
        ThreadUtils2.postToMainThread(Runnable { send() })
    }

    fun setContext(context: String?) = apply { this.context = context }

    fun onSuccess(callback: (Any?) -> Unit) = apply { success = callback }

    fun onError(callback: (String) -> Unit) = apply { error = callback }

    private fun send() {
        val p = params ?: return
        val user = context ?: return error?.invoke("no user") ?: Unit
        val change = MeetingServer.changeAudioMode(p.getMeetingId(), user, p.getRequestedAudioMode(), p.getReason())
        success?.invoke(change)
        val status = if (change.onTheCall) CallMeInfo.ParticipantStatus.ON_THE_CALL else CallMeInfo.ParticipantStatus.IDLE
        MeetingStateStore.currentState?.takeIf { it.meetingId == p.getMeetingId() }?.rootControl
            ?.getControl(CallMeControl::class.java)?.updateAudioMode(change.audioMode, change.hasChanged, CallMeInfo(status), false)
    }
}
