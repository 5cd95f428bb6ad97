package com.ss.android.vc.meeting.model

import com.ss.android.vc.meeting.module.lobby.pb.VCLobbyParticipant
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Who waits in the meeting's lobby, in the order they came, and which of them came since the host
 * last looked.
 */
class LobbyData {
    interface LobbyListener

    private val lobby = CopyOnWriteArrayList<VCLobbyParticipant>()
    private val listeners = CopyOnWriteArrayList<LobbyListener>()
    private var seen = 0

    fun getLobbyList(): MutableList<VCLobbyParticipant> = ArrayList(lobby)

    fun getNewLobbyParticipants(): List<VCLobbyParticipant> = lobby.drop(seen)

    /** The host looked: those waiting now are no longer new. */
    fun hideBanner() {
        seen = lobby.size
    }

    /** The position of the first newcomer in the list. */
    fun getIndex(): Int = seen

    /** How the lobby shows: 0 as a banner of newcomers, 1 as a list. */
    fun getLayout(): Int = if (seen < lobby.size) 0 else 1

    /** Whether the host muted the waiting participant; the lobby keeps no mutes. */
    fun isParticipantMuted(participantId: String): Boolean = false

    fun addLobbyListener(listener: LobbyListener) {
        listeners.add(listener)
    }

    fun removeLobbyListener(listener: LobbyListener) {
        listeners.remove(listener)
    }
}
