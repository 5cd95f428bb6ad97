package com.ss.android.vc.meeting.module.topbar.minutes

/**
 * Opens and starts the meeting's minutes.
 */
class MinutesManager
