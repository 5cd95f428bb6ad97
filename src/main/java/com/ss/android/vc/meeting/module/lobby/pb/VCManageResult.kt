package com.ss.android.vc.meeting.module.lobby.pb

/**
 * The answer to a breakout-room manage request (open, close, join, leave) for one room.
 */
data class VCManageResult(val action: VCManageNotify.Action, val breakoutRoomId: String?, val success: Boolean)
