/*
 * Turns each phone entry into an invitee built from its main address and display name, and sends
 * them all to the video chat core in one call. The callback then hears the size of the list the
 * core returns.
 */
package com.ss.android.vc.net.call

import callback.HandsUpCallback
import callback.MeetingError
import com.bytedance.lark.sdk.videochat.VideoChatSdk
import com.ss.android.lark.pb.videochat.InviteVideoChatRequest
import com.ss.android.vc.entity.PSTNInfo
import meetingentity.InviteResponse

/**
 * Invites phone numbers to a meeting through the video chat core.
 */
class InviteCall private constructor(private val pstnInfos: List<PSTNInfo>, private val meetingId: String?) {
    fun execute(callback: HandsUpCallback<InviteResponse>) {
        val people = pstnInfos.map { VideoChatSdk.Invitee(null, it.mainAddress, it.displayName) }
        try {
            // Runs on the caller's thread. An SDK error goes to onError instead of onSuccess.
            callback.onSuccess(InviteResponse(VideoChatSdk.invite(meetingId, people).size))
        } catch (e: VideoChatSdk.SdkException) {
            callback.onError(MeetingError(e.code, e.message))
        }
    }

    companion object {
        @JvmStatic
        fun create(pstnInfos: List<PSTNInfo>, meetingId: String?, type: InviteVideoChatRequest.InviteType) = InviteCall(pstnInfos, meetingId)
    }
}
