package com.ss.android.vc.meeting.utils

import android.app.Activity
import com.bytedance.lark.sdk.videochat.VideoChatSdk
import com.ss.android.lark.log.Log
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * Calls a user into the meeting: the meeting rings the user, through the video chat core.
 */
object MeetingUserCallUtils {
    @JvmStatic
    fun callUser(activity: Activity?, meetingService: MeetingStateProvider?, user: ByteviewUser) {
        try {
            VideoChatSdk.invite(meetingService?.meetingId, listOf(VideoChatSdk.Invitee(user.userId, null, null)))
        } catch (e: VideoChatSdk.SdkException) {
            Log.e("MeetingUserCallUtils", "call failed: ${e.message}")
        }
    }
}
