package com.ss.android.vc.meeting.module.reaction

/**
 * Sends and shows the reactions of a meeting; the title of the reaction shown now.
 */
interface ReactionController {
    fun getCurrentTitle(): String?
}
