/*
 * Sends a host's message and reaction permissions for a meeting to the video chat core, and stores
 * the flags that come back into that meeting's attendee permissions before telling the callback.
 * The factory builds the request map from the two booleans. enqueue runs the whole exchange in a
 * task posted to the UI thread.
 */
package com.ss.android.vc.net.call

import callback.HandsUpCallback
import callback.MeetingError
import com.bytedance.lark.sdk.videochat.VideoChatSdk
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.request.HostManageRequest
import meetingstate.MeetingStateStore

/**
 * A host's management request, sent through the video chat core. The settings that come back are
 * the meeting's new attendee permissions.
 */
class HostManageCall private constructor(private val meetingId: String?, private val action: HostManageRequest.Action,
                                         private val values: Map<String, Boolean>) {
    fun enqueue(callback: HandsUpCallback<String>) {
        ThreadUtils2.postOnUiThread(Runnable {
            try {
                val result = VideoChatSdk.manage(meetingId, action.name, values)
                // Only the current session with the same meeting id is updated. For another
                // meeting, or for no meeting, the result is reported without being stored.
                MeetingStateStore.currentState?.takeIf { it.meetingId == meetingId }?.let {
                    it.videoChat.videoChatSettings.attendeePermission.allowSendMessage = result[SEND_MESSAGE]
                    it.videoChat.videoChatSettings.attendeePermission.allowSendReaction = result[SEND_REACTION]
                }
                callback.onSuccess(result.toString())
            } catch (e: VideoChatSdk.SdkException) {
                // An SDK failure goes to onError with its code and message, and no permission is
                // changed.
                callback.onError(MeetingError(e.code, e.message))
            }
        })
    }

    companion object {
        private const val SEND_MESSAGE = "allow_send_message"
        private const val SEND_REACTION = "allow_send_reaction"

        @JvmStatic
        fun sendHostManageRequest(meetingId: String?, action: HostManageRequest.Action, allowSendMessage: Boolean,
                                  allowSendReaction: Boolean, isForPanelist: Boolean, isForAttendee: Boolean) =
            HostManageCall(meetingId, action, mapOf(SEND_MESSAGE to allowSendMessage, SEND_REACTION to allowSendReaction))
    }
}
