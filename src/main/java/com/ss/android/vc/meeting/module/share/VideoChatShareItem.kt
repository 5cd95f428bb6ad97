package com.ss.android.vc.meeting.module.share

/**
 * One target the meeting can be shared to: a chat (group) or a meeting room.
 */
data class VideoChatShareItem(val id: String, val name: String, val isRoom: Boolean = false)
