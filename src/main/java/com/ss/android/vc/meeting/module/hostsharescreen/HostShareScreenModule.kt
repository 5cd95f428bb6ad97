package com.ss.android.vc.meeting.module.hostsharescreen

/**
 * Builds the modules that share this device's screen in a meeting.
 */
interface HostShareScreenModule
