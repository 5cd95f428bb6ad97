package com.ss.android.vc.meeting.module.multi.customPariticipantOrder

import com.ss.android.vc.entity.Participant

/**
 * The order of the participants in the grid that the host or the user sets, and the grid's pages
 * in that order.
 */
interface CustomGridOrderControl {
    /** Who set the order: the meeting's default, the host, or the user. */
    enum class CustomOrderFromType {
        DEFAULT, HOST, USER
    }

    /** The cell of the grid that is in focus (the active speaker's). */
    val focusIndex: Int

    fun isCurrentPageFull(): Boolean

    fun isOrderSupported(type: Int): Boolean

    fun isSpeakerModeOn(): Boolean

    fun isHostSharing(ignoreHost: Boolean): Boolean

    fun isLayoutLocked(): Boolean

    fun updateParticipants(participants: List<Participant>)

    fun onParticipantOrderChanged(participants: List<Participant>?)

    fun resetSpeakerView()

    fun setGridOpen(isOpen: Boolean)
}
