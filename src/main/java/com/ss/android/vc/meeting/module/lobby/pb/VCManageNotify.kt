package com.ss.android.vc.meeting.module.lobby.pb

/**
 * A breakout-room manage push from the server: rooms opened or closed, or this user moved to a room
 * (a blank room id being the main room), with the rooms as they stand.
 */
data class VCManageNotify(val action: Action, val breakoutRoomId: String?, val rooms: List<com.ss.android.vc.meeting.module.VCBreakoutRoomInfo> = emptyList()) {
    enum class Action { OPEN, CLOSE, JOIN, LEAVE }
}
