package com.ss.android.vc.meeting.module.receiver

/**
 * Watches the battery during a meeting.
 */
interface VcBatteryMonitor
