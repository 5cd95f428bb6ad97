package com.ss.vc.meeting.framework.statemachine

/**
 * The events that move a meeting's state machine, by the values that state changes carry.
 */
enum class SmEvents(val value: Int) {
    JOIN(0), LEAVE(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): SmEvents = values().firstOrNull { it.value == value } ?: JOIN
    }
}
