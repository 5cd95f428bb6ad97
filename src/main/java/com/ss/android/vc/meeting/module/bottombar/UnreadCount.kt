package com.ss.android.vc.meeting.module.bottombar

/**
 * The unread counts that the bottom bar badges: chat messages, participants and notices.
 */
class UnreadCount(val chatCount: Int, val participantCount: Int, val noticeCount: Int)
