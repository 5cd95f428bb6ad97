package com.ss.android.vc.meeting.module.hostsharescreen

/**
 * Tells the rest of the app that the self's screen share starts or stops.
 */
interface ShareScreenNotifier {
    fun notifyStartShareScreen()

    fun notifyStopShareScreen()
}
