package com.ss.android.vc.entity.request

/**
 * The request by which the host acts on the meeting's live stream.
 */
class VideoChatLiveActionEntityRequest(val meetingId: String, val action: Action) {
    enum class Action { START, STOP }
}
