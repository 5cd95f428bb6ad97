package com.ss.android.vc.meeting.module.hostsharescreen

/**
 * Shares this device's screen in a meeting.
 */
interface HostShareScreenControl
