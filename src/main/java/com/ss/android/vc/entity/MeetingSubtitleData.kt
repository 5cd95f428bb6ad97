package com.ss.android.vc.entity

/**
 * One piece of the meeting's realtime subtitles, handed to the subtitle views.
 */
class MeetingSubtitleData
