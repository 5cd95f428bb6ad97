package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import android.os.Bundle
import attendee.AttendeeHolder

/**
 * What the arrange-time page was opened with, and what the user has arranged so far: the time, in
 * epoch seconds, the attendees and those of them who are both busy and out of working hours.
 * Opened without a time, it proposes the next whole hour, for an hour.
 */
class AppLogDependency(arguments: Bundle?) {
    val chatId: String = arguments?.getString(KEY_CHAT_ID).orEmpty()
    val chatType: String = arguments?.getString(KEY_CHAT_TYPE).orEmpty()
    val source: Int = arguments?.getInt(KEY_SOURCE, 1) ?: 1
    /** The chat members to arrange for; none means all of them. */
    val chatterIds: ArrayList<String> = arguments?.getStringArrayList(KEY_CHATTER_IDS) ?: ArrayList()

    var startTime: Long = arguments?.getLong(KEY_START_TIME).takeIf { it != 0L } ?: (System.currentTimeMillis() / 1000 / HOUR + 1) * HOUR
    var endTime: Long = arguments?.getLong(KEY_END_TIME).takeIf { it != 0L } ?: (startTime + HOUR)
    var attendeeList: ArrayList<AttendeeHolder> = ArrayList()
    var bothConflictCalendarIds: ArrayList<String> = ArrayList()

    companion object {
        const val KEY_SOURCE = "calendar_arrange_source"
        const val KEY_CHAT_ID = "chat_id"
        const val KEY_CHAT_TYPE = "chat_type"
        const val KEY_CHATTER_IDS = "chatter_ids"
        const val KEY_START_TIME = "start_time"
        const val KEY_END_TIME = "end_time"
        private const val HOUR = 3600L
    }
}
