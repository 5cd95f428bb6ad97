/*
 * Adapts a boolean participant result into a plain callback that runs only when the result is
 * false; true results are ignored.
 */
package com.ss.android.vc.meeting.module.gallery

import participant.ParticipantListener

internal class NegativeResultCallback(
    private val callback: () -> Unit,
) : ParticipantListener {
    override fun onResult(result: Boolean) {
        if (!result) {
            callback.invoke()
        }
    }
}
