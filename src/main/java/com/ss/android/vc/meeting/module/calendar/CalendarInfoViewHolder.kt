package com.ss.android.vc.meeting.module.calendar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ThreadUtils2
import meeting.details.MeetingDetailsContract
import java.text.DateFormat
import java.util.Date

/**
 * The card of the meeting's calendar event: its title and its time. The event is read after the
 * card is made, then the card tells that it has loaded; once dismissed, a late load is dropped.
 */
class CalendarInfoViewHolder(
    activity: Activity,
    private val details: MeetingDetailsContract.MeetingDetailsView,
    private val popup: CalendarInfoPadPopupWindow
) {
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.vc_calendar_info_popup, null)
    private var listener: CalendarInfoPadPopupWindow.OnLoadSuccessListener? = null
    private var dismissed = false

    init {
        ThreadUtils2.postOnUiThread(Runnable { load() })
    }

    fun getView(): View = view

    fun setOnLoadSuccessListener(listener: CalendarInfoPadPopupWindow.OnLoadSuccessListener) {
        this.listener = listener
    }

    fun onDismiss() {
        dismissed = true
    }

    private fun load() {
        if (dismissed) return
        val info = details.getCalendarInfo() ?: return
        val format = DateFormat.getTimeInstance(DateFormat.SHORT)
        view.findViewById<TextView>(R.id.vc_calendar_info_title).text = info.summary ?: details.getVideoChat()?.videoChatSettings?.topic
        view.findViewById<TextView>(R.id.vc_calendar_info_time).text = "${format.format(Date(info.startTime))} – ${format.format(Date(info.endTime))}"
        listener?.onLoadSuccess()
    }
}
