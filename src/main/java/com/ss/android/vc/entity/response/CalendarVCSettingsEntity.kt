package com.ss.android.vc.entity.response

/**
 * The video meeting settings of a calendar event, kept with the event as JSON: whether the meeting
 * is a webinar, and whether attendees join it muted.
 */
class CalendarVCSettingsEntity(
    var isWebinar: Boolean = false,
    var muteMicrophoneWhenJoin: Boolean = false,
)
