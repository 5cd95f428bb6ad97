package com.ss.android.vc.entity

/**
 * One state of the meeting's AI summary; the summary panel keeps the latest one for its reports.
 */
class MeetingAISummaryData
