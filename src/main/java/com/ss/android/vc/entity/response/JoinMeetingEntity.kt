package com.ss.android.vc.entity.response

/**
 * The server's answer to joining a meeting from its preview: the meeting (its id, the number to
 * join it by, its topic and host), and whether the one who joined waits in its lobby.
 */
class JoinMeetingEntity(
    val meetingId: String,
    val meetingNumber: String,
    val topic: String,
    val hostId: String,
    val inLobby: Boolean
)
