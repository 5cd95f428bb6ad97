package com.ss.android.vc.meeting.module

/**
 * One breakout room of a meeting: its id, topic and status.
 */
data class VCBreakoutRoomInfo(val breakoutRoomId: String, val topic: String?, var status: Status = Status.IDLE) {
    enum class Status { IDLE, ON_THE_CALL, COUNTDOWN, CLOSED }

    fun getDisplayName(): String? = topic
}
