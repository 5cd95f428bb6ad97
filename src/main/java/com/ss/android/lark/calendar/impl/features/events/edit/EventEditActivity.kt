/*
 * Builds a new event from the times and attendees that EventEditLauncher puts in the intent. An
 * EventTimeModelImpl, made once in onCreate, holds the time and all-day state. The all-day switch
 * changes that state, and showTime redraws from the model's view data. Saving reads the same view
 * data and creates the event through CalendarApi on the user's calendar and on every attendee's
 * calendar. It then sends a tracking event and returns the new key together with the chat id.
 */
package com.ss.android.lark.calendar.impl.features.events.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import calendarapi.CalendarApi
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment.EventTimeModelImpl
import com.ss.android.lark.calendar.impl.features.events.edit.feature.time.fragment.TimeData
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee
import com.ss.android.lark.calendar.impl.rustadapter.doentity.UserAttendeeBaseInfo
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject
import java.util.Formatter
import java.util.Locale

/**
 * The editor of a new event: its title, its time (which can be made all day, with the tips of the
 * event-time model about the attendees' time zones) and attendees; saving makes the event on the
 * organizer's and the attendees' calendars and hands its key back.
 */
class EventEditActivity : AppActivity() {
    /**
     * Set in onCreate before the switch listener or showTime can read it.
     */
    private lateinit var timeModel: EventTimeModelImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_edit_activity)
        // Epoch seconds, where a missing extra gives 0.
        val start = intent.getLongExtra(KEY_START_TIME, 0)
        val end = intent.getLongExtra(KEY_END_TIME, 0)
        // Anything absent or not an ArrayList gives an empty list, so the event has no attendees.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val attendees = intent.getSerializableExtra(KEY_ATTENDEES) as? ArrayList<CalendarEventAttendee> ?: ArrayList()
        val conflicts = intent.getStringArrayListExtra(KEY_CONFLICT_CALENDAR_IDS).orEmpty()
        // Only people, not rooms, go to the model, and create() runs before any view data is read.
        timeModel = EventTimeModelImpl(TimeData(start, end, filterDisplayAttendeeList = attendeeInfos(attendees)), true).apply { create() }
        requireViewById<CompoundButton>(R.id.event_edit_all_day).setOnCheckedChangeListener { _, checked ->
            timeModel.isAllDay = checked
            // The flag is set first, then the sync call that matches the new state runs, and the
            // text is redrawn from the result.
            if (checked) timeModel.syncAllDayFromTimes() else timeModel.syncTimeFromAllDay()
            showTime()
        }
        showTime()
        requireViewById<TextView>(R.id.event_edit_attendees).text = attendees.joinToString(", ") {
            // A name whose calendar id is in the conflict list is wrapped in the conflict text.
            if (it.attendeeCalendarId in conflicts) getString(R.string.Calendar_Edit_ConflictAttendee, it.displayName) else it.displayName
        }
        requireViewById<View>(R.id.event_edit_save).setOnClickListener {
            // A blank or whitespace-only title is saved as the no-title text.
            val title = requireViewById<EditText>(R.id.event_edit_title).text.toString().ifBlank { getString(R.string.Calendar_Edit_NoTitle) }
            // The signed-in user's id comes first when there is a session, and rooms stay in this
            // list, unlike the time-zone list.
            val calendars = listOfNotNull(PassportImpl.currentUserSession()?.userId) + attendees.map { it.attendeeCalendarId }
            // For all-day events one second is added to the end, so an end at 86399 seconds into a
            // day becomes 86400, the next day's start.
            val state = timeModel.getViewData()
            // An all-day event runs from the first day's start to the last day's end.
            val (from, to) = if (state.isAllDay) state.allDayStartCalendar.timeInSeconds to state.allDayEndCalendar.timeInSeconds + 1
            else state.startCalendar.timeInSeconds to state.endCalendar.timeInSeconds
            CalendarApi.createEvent(calendars, title, from, to, state.isAllDay, timeModel.eventStartTimeZoneId, object : IGetDataCallback<String> {
                override fun onError(err: ErrorResult) {
                    Log.e(TAG, "save failed: $err")
                    // runOnUiThread lets the toast show whichever thread delivers the error.
                    runOnUiThread { Toast.makeText(this@EventEditActivity, R.string.Calendar_Edit_SaveFailed, Toast.LENGTH_SHORT).show() }
                }

                override fun onSuccess(data: String) {
                    // The counts default to 0 and the chat type to null when the launcher left
                    // them out.
                    Statistics.sendEvent("cal_event_create", JSONObject()
                        .put("chat_type", intent.getStringExtra(KEY_CHAT_TYPE))
                        .put("attendee_num", intent.getIntExtra(KEY_ATTENDEE_NUM, 0))
                        .put("schedule_conflict_num", intent.getIntExtra(KEY_SCHEDULE_CONFLICT_NUM, 0)))
                    // data is the created event's key, returned with the chat id the launcher
                    // passed.
                    setResult(Activity.RESULT_OK, Intent().putExtra(KEY_EVENT_KEY, data).putExtra(KEY_CHAT_ID, intent.getStringExtra(KEY_CHAT_ID)))
                    finish()
                }
            })
        }
    }

    /** The attendees (not the rooms) with the time zones that the calendar core knows for them. */
    private fun attendeeInfos(attendees: List<CalendarEventAttendee>): ArrayList<UserAttendeeBaseInfo> {
        val people = attendees.filter { !it.isResource }
        // Stays empty when the lookup fails, so every zone below is null, which means unknown.
        var zones: Map<String, String> = emptyMap()
        CalendarApi.getTimeZones(people.map { it.attendeeCalendarId }, object : IGetDataCallback<Map<String, String>> {
            override fun onError(err: ErrorResult) = Log.e(TAG, "time zones: $err")

            override fun onSuccess(data: Map<String, String>) {
                zones = data
            }
        })
        // An id that is missing from the map also gives a null zone.
        return people.mapTo(ArrayList()) { UserAttendeeBaseInfo(it.attendeeCalendarId, it.displayName, zones[it.attendeeCalendarId]) }
    }

    /** The time, the tip when it is shown in another zone, and how the attendees of other zones see it. */
    private fun showTime() {
        val state = timeModel.getViewData()
        // All-day ranges show dates only, and timed ranges go through format in the model's zone.
        requireViewById<TextView>(R.id.event_edit_time).text = if (state.isAllDay) {
            DateUtils.formatDateRange(this, state.allDayStartCalendar.timeInMilliSeconds, state.allDayEndCalendar.timeInMilliSeconds, DateUtils.FORMAT_SHOW_DATE)
        } else {
            format(state.startCalendar.timeInMilliSeconds, state.endCalendar.timeInMilliSeconds, state.timeZone.id)
        }
        // When there is no tip, the view shows an empty text.
        requireViewById<TextView>(R.id.event_edit_time_zone_tip).text = state.getDisplayText(this).orEmpty()
        // Default slots are skipped, and each other slot becomes one line naming its attendees,
        // zone and time.
        requireViewById<TextView>(R.id.event_edit_slots).text = state.timeSlots.filter { !it.isDefault }.joinToString("\n") { slot ->
            val zone = slot.timeZoneId.ifEmpty { getString(R.string.Calendar_Edit_UnknownTimeZone) }
            // An empty zone id shows the unknown-zone text and no time.
            val time = if (slot.timeZoneId.isEmpty()) "" else format(slot.startTime, slot.endTime, slot.timeZoneId)
            getString(R.string.Calendar_Edit_TimeZoneSlot, slot.attendees.joinToString(", ") { it.displayName }, zone, time)
        }
    }

    /**
     * Formats in the given zone id rather than the device's, using a fresh Formatter for each
     * call.
     */
    private fun format(startMillis: Long, endMillis: Long, zone: String) =
        DateUtils.formatDateRange(this, Formatter(StringBuilder(), Locale.getDefault()), startMillis, endMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME, zone).toString()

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
