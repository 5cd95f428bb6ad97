package com.ss.android.vc.meeting.module.base

/**
 * Hears the meeting on the bottom bar.
 */
interface MeetingListener
