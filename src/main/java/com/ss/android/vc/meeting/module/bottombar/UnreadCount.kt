package com.ss.android.vc.meeting.module.bottombar

/**
 * The unread chat messages of a meeting room, as the bottom bar's chat button shows them.
 */
data class UnreadCount(val roomId: String?, val count: Int)
