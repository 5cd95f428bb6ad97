package com.ss.android.lark.calendar.impl.features.events.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import calendarapi.CalendarApi
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject
import java.util.TimeZone

/**
 * The editor of a new event: its title, time and attendees; saving makes the event on the
 * organizer's and the attendees' calendars and hands its key back.
 */
class EventEditActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_edit_activity)
        val start = intent.getLongExtra(KEY_START_TIME, 0)
        val end = intent.getLongExtra(KEY_END_TIME, 0)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val attendees = intent.getSerializableExtra(KEY_ATTENDEES) as? ArrayList<CalendarEventAttendee> ?: ArrayList()
        val conflicts = intent.getStringArrayListExtra(KEY_CONFLICT_CALENDAR_IDS).orEmpty()
        requireViewById<TextView>(R.id.event_edit_time).text =
            DateUtils.formatDateRange(this, start * 1000, end * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        requireViewById<TextView>(R.id.event_edit_attendees).text = attendees.joinToString(", ") {
            if (it.attendeeCalendarId in conflicts) getString(R.string.Calendar_Edit_ConflictAttendee, it.displayName) else it.displayName
        }
        requireViewById<View>(R.id.event_edit_save).setOnClickListener {
            val title = requireViewById<EditText>(R.id.event_edit_title).text.toString().ifBlank { getString(R.string.Calendar_Edit_NoTitle) }
            val calendars = listOfNotNull(PassportImpl.currentUserSession()?.userId) + attendees.map { it.attendeeCalendarId }
            CalendarApi.createEvent(calendars, title, start, end, false, TimeZone.getDefault().id, object : IGetDataCallback<String> {
                override fun onError(err: ErrorResult) {
                    Log.e(TAG, "save failed: $err")
                }

                override fun onSuccess(data: String) {
                    Statistics.sendEvent("cal_event_create", JSONObject()
                        .put("chat_type", intent.getStringExtra(KEY_CHAT_TYPE))
                        .put("attendee_num", intent.getIntExtra(KEY_ATTENDEE_NUM, 0))
                        .put("schedule_conflict_num", intent.getIntExtra(KEY_SCHEDULE_CONFLICT_NUM, 0)))
                    setResult(Activity.RESULT_OK, Intent().putExtra(KEY_EVENT_KEY, data).putExtra(KEY_CHAT_ID, intent.getStringExtra(KEY_CHAT_ID)))
                    finish()
                }
            })
        }
    }

    companion object {
        const val KEY_START_TIME = "start_time"
        const val KEY_END_TIME = "end_time"
        const val KEY_ATTENDEES = "attendees"
        const val KEY_CHAT_ID = "chat_id"
        const val KEY_CONFLICT_CALENDAR_IDS = "conflict_calendar_ids"
        const val KEY_CHAT_TYPE = "chat_type"
        const val KEY_ATTENDEE_NUM = "attendee_num"
        const val KEY_SCHEDULE_CONFLICT_NUM = "schedule_conflict_num"
        const val KEY_EVENT_KEY = "event_key"
        private const val TAG = "EventEdit"
    }
}
