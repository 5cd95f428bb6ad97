/*
 * Loads one event through CalendarApi by calendar id, event key and original time, all read from
 * the intent that the companion's intent() builds. It fills the title and time views when the
 * answer comes, and a failed load shows the deleted-event text instead. Times travel as epoch
 * seconds and become milliseconds only for formatting.
 */
package com.ss.android.lark.calendar.impl.features.events.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.widget.TextView
import calendarapi.CalendarApi
import com.bytedance.lark.pb.calendar.v1.CalendarEvent
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.saxmsa667.R

/**
 * An event's page: its title and the time of the instance that was opened.
 */
class EventDetailActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_detail_activity)
        val title = requireViewById<TextView>(R.id.event_detail_title)
        val time = requireViewById<TextView>(R.id.event_detail_time)
        // Missing ids become empty strings and a missing original time becomes 0, but the lookup
        // still runs.
        CalendarApi.getEvent(intent.getStringExtra(KEY_CALENDAR_ID).orEmpty(), intent.getStringExtra(KEY_EVENT_KEY).orEmpty(),
            intent.getLongExtra(KEY_ORIGINAL_TIME, 0L), object : IGetDataCallback<CalendarEvent> {
                override fun onError(err: ErrorResult) {
                    title.setText(R.string.Calendar_Detail_EventDeleted)
                }

                override fun onSuccess(data: CalendarEvent) {
                    title.text = data.summary
                    // A repeating event is opened on one instance, whose times the opener passes.
                    val start = intent.getLongExtra(KEY_START_TIME, data.start_time)
                    val end = intent.getLongExtra(KEY_END_TIME, data.end_time)
                    // All-day events show dates only, while other events add the time of day.
                    val flags = DateUtils.FORMAT_SHOW_DATE or if (data.is_all_day) 0 else DateUtils.FORMAT_SHOW_TIME
                    // Seconds times 1000 gives milliseconds, so a start of 3600 is passed as
                    // 3600000.
                    time.text = DateUtils.formatDateRange(this@EventDetailActivity, start * 1000, end * 1000, flags)
                }
            })
    }

    companion object {
        private const val KEY_CALENDAR_ID = "calendar_id"
        private const val KEY_EVENT_KEY = "event_key"
        private const val KEY_ORIGINAL_TIME = "original_time"
        private const val KEY_START_TIME = "start_time"
        private const val KEY_END_TIME = "end_time"

        /** Times are epoch seconds; without [startTime] and [endTime] the event's own are shown. */
        fun intent(context: Context, calendarId: String, key: String, originalTime: Long, startTime: Long?, endTime: Long?): Intent =
            Intent(context, EventDetailActivity::class.java)
                .putExtra(KEY_CALENDAR_ID, calendarId)
                .putExtra(KEY_EVENT_KEY, key)
                .putExtra(KEY_ORIGINAL_TIME, originalTime)
                .apply {
                    // Only non-null times are put, so onSuccess falls back to the event's own
                    // times for any that are left out.
                    startTime?.let { putExtra(KEY_START_TIME, it) }
                    endTime?.let { putExtra(KEY_END_TIME, it) }
                    // Starting an activity from a context that is not an Activity needs a new
                    // task.
                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
    }
}
