package com.ss.vc.meeting.framework.statemachine

/**
 * The states of a meeting's state machine, by the values that state changes carry.
 */
enum class SmState(val value: Int) {
    IDLE(0), ONTHECALL(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): SmState = values().firstOrNull { it.value == value } ?: IDLE
    }
}
