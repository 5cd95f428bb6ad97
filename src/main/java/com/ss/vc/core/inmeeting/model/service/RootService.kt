package com.ss.vc.core.inmeeting.model.service

import meeting.events.MeetingSession

/**
 * What a meeting's models are built on: the meeting session they belong to.
 */
class RootService(private val meeting: MeetingSession) {
    fun getMeeting(): MeetingSession = meeting
}
