package com.ss.android.vc.meeting.module.callme

import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.meeting.module.tipsinfo.mvp.TipsControl
import meetingstate.MeetingStateStore

/**
 * The "calling your phone" tip of the current meeting, shown through its tips module; once taken
 * away in a meeting it is not due there again.
 */
object CallMeTipsUtils {
    private val removedIn = HashSet<String>()

    private fun tips(): TipsControl? = MeetingStateStore.currentState?.rootControl?.getControl(TipsControl::class.java)

    @JvmStatic
    fun showCallingTips() {
        MeetingStateStore.currentState?.meetingId?.let { removedIn.remove(it) }
        tips()?.setNormalTips(VCTipsNormalType.CALLING, true)
    }

    @JvmStatic
    fun removeCallingTips(meetingId: String?) {
        meetingId?.let { removedIn.add(it) }
        if (MeetingStateStore.currentState?.meetingId == meetingId) tips()?.setNormalTips(VCTipsNormalType.CALLING, false)
    }

    @JvmStatic
    fun shouldShowCallingTips(): Boolean = MeetingStateStore.currentState?.meetingId?.let { it !in removedIn } == true
}
