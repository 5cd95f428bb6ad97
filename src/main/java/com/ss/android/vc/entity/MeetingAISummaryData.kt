package com.ss.android.vc.entity

/**
 * One state of the meeting's AI summary (its text); the summary panel keeps the latest one for its reports.
 */
class MeetingAISummaryData(val content: String? = null)
