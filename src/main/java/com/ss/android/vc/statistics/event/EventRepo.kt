package com.ss.android.vc.statistics.event

/**
 * Keeps the tracking events of a meeting.
 */
interface EventRepo
