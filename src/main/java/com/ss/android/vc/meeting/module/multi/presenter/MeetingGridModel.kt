package com.ss.android.vc.meeting.module.multi.presenter

import com.ss.android.vc.entity.Participant

/**
 * One page of the grid: its index and the participants on it.
 */
data class MeetingGridModel(val page: Int, val participants: List<Participant>)
