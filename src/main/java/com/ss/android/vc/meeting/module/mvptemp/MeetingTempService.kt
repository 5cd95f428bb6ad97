package com.ss.android.vc.meeting.module.mvptemp

/**
 * A service of one meeting that MeetingStateProvider.getService hands out by its class.
 */
interface MeetingTempService
