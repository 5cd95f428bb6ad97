package com.ss.android.vc.module.inmeeting.controlpanel.repo

import panelstate.PanelState
import panelstate.ParticipantStateUpdate

/**
 * The state of the pad's in-meeting panels: which panel shows, and the participants' states that
 * the control panel shows.
 */
interface PanelRepo {
    fun update(state: PanelState)

    fun updateParticipantState(update: ParticipantStateUpdate)
}
