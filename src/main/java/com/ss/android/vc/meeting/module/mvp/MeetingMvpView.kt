package com.ss.android.vc.meeting.module.mvp

/**
 * What a module's view control calls back into its presenter (its view dependency).
 */
interface MeetingMvpView
