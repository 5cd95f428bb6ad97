package com.ss.android.vc.entity

/**
 * What the meeting AI knows before a long meeting.
 */
class MeetingPreLongInfo
