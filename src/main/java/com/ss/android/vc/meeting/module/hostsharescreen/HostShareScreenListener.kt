package com.ss.android.vc.meeting.module.hostsharescreen

/**
 * Hears the host's screen share.
 */
interface HostShareScreenListener
