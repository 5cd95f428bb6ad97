package com.ss.android.lark.calendar.impl.features.events.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee

/**
 * Opens the editor of a new event with its time (epoch seconds) and attendees. The chat it is made
 * from and its chat type, attendee and conflict counts go along for the event's tracking; the
 * attendees in [conflictCalendarIds] are marked as busy and out of working hours.
 */
object EventEditLauncher {
    @JvmStatic
    fun launch(
        context: Context,
        startTime: Long,
        endTime: Long,
        attendees: ArrayList<CalendarEventAttendee>,
        chatId: String,
        conflictCalendarIds: ArrayList<String>,
        requestId: Int,
        chatType: String,
        attendeeNum: Int,
        scheduleConflictNum: Int
    ) {
        val intent = Intent(context, EventEditActivity::class.java)
            .putExtra(EventEditActivity.KEY_START_TIME, startTime)
            .putExtra(EventEditActivity.KEY_END_TIME, endTime)
            .putExtra(EventEditActivity.KEY_ATTENDEES, attendees)
            .putExtra(EventEditActivity.KEY_CHAT_ID, chatId)
            .putStringArrayListExtra(EventEditActivity.KEY_CONFLICT_CALENDAR_IDS, conflictCalendarIds)
            .putExtra(EventEditActivity.KEY_CHAT_TYPE, chatType)
            .putExtra(EventEditActivity.KEY_ATTENDEE_NUM, attendeeNum)
            .putExtra(EventEditActivity.KEY_SCHEDULE_CONFLICT_NUM, scheduleConflictNum)
        if (context is Activity) context.startActivityForResult(intent, requestId) else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
