package com.ss.android.vc.net.call

import com.bytedance.lark.sdk.videochat.VideoChatSdk
import com.ss.android.lark.log.Log
import com.ss.android.vc.entity.ByteviewUser

/**
 * Calls users into a meeting by phone, through the video chat core; the answer is only logged.
 */
class InvitePhoneCall private constructor(private val users: List<ByteviewUser>, private val meetingId: String?) {
    fun send() {
        try {
            VideoChatSdk.invite(meetingId, users.map { VideoChatSdk.Invitee(null, it.userId, null) })
        } catch (e: VideoChatSdk.SdkException) {
            Log.e("InvitePhoneCall", "invite failed: ${e.message}")
        }
    }

    companion object {
        @JvmStatic
        fun create(users: List<ByteviewUser>, meetingId: String?) = InvitePhoneCall(users, meetingId)
    }
}
