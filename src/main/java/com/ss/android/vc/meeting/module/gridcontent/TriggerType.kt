package com.ss.android.vc.meeting.module.gridcontent

/**
 * What made the grid's participants change: participants joining or leaving, the active speaker, or
 * the order being set.
 */
enum class TriggerType {
    PARTICIPANT_CHANGED, ACTIVE_SPEAKER_CHANGED, ORDER_CHANGED
}
