package com.ss.android.vc.statistics.event

import com.ss.android.vc.statistics.event2.EventReporter

/**
 * Keeps the tracking events of a meeting; [reporter] reports them.
 */
interface EventRepo {
    val reporter: EventReporter
        get() = EventReporter

    fun getSettingEvent(): EventRepository.SettingEvent?

    fun getCurrentEvent(): EventRepository.CurrentEvent?

    /** The meeting's timed events. */
    fun eventTracker(): EventRepository.PerformanceEvent?
}
