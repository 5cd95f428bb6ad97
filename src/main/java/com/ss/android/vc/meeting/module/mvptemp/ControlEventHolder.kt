package com.ss.android.vc.meeting.module.mvptemp

/**
 * The control events that the in-meeting modules post to each other.
 */
interface ControlEventHolder
