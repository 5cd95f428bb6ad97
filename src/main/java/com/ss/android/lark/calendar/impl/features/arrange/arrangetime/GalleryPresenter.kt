/*
 * Renders the arranging page from what the presenter hands it and forwards taps to the delegate.
 * It keeps its own copy of the attendee list and the chip groups. showAttendees must run before
 * any call that turns ids into names, counts the title or maps a tapped chip back to an index;
 * refreshChips redraws from the stored groups. setViewDelegate has to come before create or any
 * call that reads the delegate. At most one dialog is open at a time: show dismisses the previous
 * one, and closeView dismisses the current one.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import attendee.AttendeeHolder
import attendeetime.AttendeeTimeData
import chip.ChipData
import com.larksuite.framework.ui.dragger.WindowDragger
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model.ArrangeConflictUnit
import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarWorkHourSetting
import com.ss.android.lark.saxmsa667.R
import databinding.CommentSender
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

/**
 * The arrange-time page's view: shows what the presenter hands it and passes the user's taps to
 * the delegate. The title bar drags the window; in chat mode attendees can be added from the chat.
 */
class GalleryPresenter(
    private val binding: CommentSender,
    private val windowDragger: WindowDragger,
    private val chatMode: Boolean
) : ArrangeTimeView {
    /**
     * lateinit, so any use before setViewDelegate throws.
     */
    private lateinit var delegate: ArrangeTimeView.ArrangeTimeViewDelegate
    private val context get() = binding.root.context
    /**
     * A copy of the model's list, replaced only by showAttendees.
     */
    private var attendees: List<AttendeeHolder> = emptyList()
    /**
     * Kept so onResume and the time-zone dialog can use the last groups shown.
     */
    private var chips: Map<String, List<ChipData>> = emptyMap()
    private var dialog: Dialog? = null

    override fun setViewDelegate(viewDelegate: ArrangeTimeView.ArrangeTimeViewDelegate) {
        delegate = viewDelegate
    }

    override fun create() {
        windowDragger.attach(binding.titleBar)
        binding.btnClose.setOnClickListener { delegate.onCancel() }
        binding.btnConfirm.setOnClickListener { delegate.onConfirm() }
        binding.tvDate.setOnClickListener { delegate.onDateChanged() }
        binding.tvTimeZone.setOnClickListener { delegate.onTimeZoneClick() }
        binding.btnAddAttendee.setOnClickListener { delegate.onAddAttendee() }
        // Adding attendees is offered only in chat mode.
        binding.btnAddAttendee.visibility = if (chatMode) View.VISIBLE else View.GONE
    }

    override fun destroy() = closeView()

    override fun showChipViews(chipViewData: HashMap<String, MutableList<ChipData>>) {
        chips = chipViewData
        refreshChips()
    }

    /** One line per time zone, each attendee's chip in it; a tap on a chip takes the attendee out. */
    override fun refreshChips() {
        binding.chipContainer.removeAllViews()
        // Groups are drawn sorted by zone id, each under a line showing that id.
        for ((zone, group) in chips.toSortedMap()) {
            binding.chipContainer.addView(TextView(context).apply {
                text = zone
                setTextColor(context.getColor(R.color.lkui_N500))
            })
            for (chip in group) {
                binding.chipContainer.addView(TextView(context).apply {
                    text = chip.text
                    tag = chip.chatterId
                    setPadding(0, 8, 0, 8)
                    // Red marks an attendee who is busy or out of hours.
                    setTextColor(context.getColor(if (chip.isBusy || chip.isOutOfWorkHour) R.color.lkui_R500 else R.color.lkui_N900))
                    // The index is looked up in the view's attendee copy at tap time; a chip not
                    // found gives -1, which the model's removeChipAt ignores.
                    setOnClickListener { delegate.onChipRemoved(attendees.indexOfFirst { it.chatterId == chip.chatterId }) }
                })
            }
        }
    }

    override fun showLoading() {
        binding.loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.loading.visibility = View.GONE
    }

    override fun showFreeBusy(freeBusyResult: ArrangeConflictUnit) = binding.footer.bindConflict(freeBusyResult)

    override fun setAlwaysShowState(alwaysShow: Boolean) {
        binding.tvAttendeeTimes.visibility = if (alwaysShow) View.VISIBLE else View.GONE
    }

    override fun showConflictCalendars(busyCalendarIds: ArrayList<String>, outWorkHourCalendarIds: ArrayList<String>, bothConflictCalendarIds: ArrayList<String>) {
        // Names come from the view's attendees in list order, matched by calendar id.
        fun names(ids: List<String>) = attendees.filter { it.calendarId in ids }.joinToString(", ") { it.name }
        // Attendees in both lists appear only on the third line. With busy {a, b}, out {b} and
        // both {b}, the busy line names a, the out-of-hours line is empty and dropped, and the
        // third line names b.
        val lines = listOfNotNull(
            names(busyCalendarIds - bothConflictCalendarIds.toSet()).takeIf { it.isNotEmpty() }?.let { context.getString(R.string.Calendar_Arrange_Busy, it) },
            names(outWorkHourCalendarIds - bothConflictCalendarIds.toSet()).takeIf { it.isNotEmpty() }?.let { context.getString(R.string.Calendar_Arrange_OutOfWorkHours, it) },
            names(bothConflictCalendarIds).takeIf { it.isNotEmpty() }?.let { context.getString(R.string.Calendar_Arrange_BusyAndOutOfWorkHours, it) }
        )
        binding.tvConflicts.text = lines.joinToString("\n")
        binding.tvConflicts.visibility = View.VISIBLE
    }

    override fun showNoConflict() {
        binding.tvConflicts.visibility = View.GONE
    }

    override fun showAnimation(isAnim: Boolean) {
        (binding.root as ViewGroup).layoutTransition = if (isAnim) LayoutTransition() else null
    }

    override fun showDateRange() {
        val start = delegate.getStartDate()
        val end = delegate.getEndDate()
        // One second is taken off the exclusive end, so a Monday 00:00 to Tuesday 00:00 range
        // shows Monday only.
        binding.tvDate.text = format(start.timeInMilliSeconds, end.timeInMilliSeconds - 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY, start.timeZone)
    }

    override fun showStartTime(startTime: Long, viewTimeZoneId: String) {
        // The same value is passed as start and end, so a single time is shown.
        binding.tvTime.text = format(startTime * 1000, startTime * 1000, DateUtils.FORMAT_SHOW_TIME, TimeZone.getTimeZone(viewTimeZoneId))
    }

    override fun showTimeRange(startTime: Long, endTime: Long, viewTimeZone: TimeZone) {
        // All-day times show a label instead of clock times.
        binding.tvTime.text = if (delegate.isAllDay()) context.getString(R.string.Calendar_Arrange_AllDay)
        else format(startTime * 1000, endTime * 1000, DateUtils.FORMAT_SHOW_TIME, viewTimeZone)
    }

    override fun updateTitle() {
        // Counts the view's attendee copy, so it follows the last showAttendees.
        binding.tvTitle.text = context.resources.getQuantityString(R.plurals.Calendar_Arrange_Title, attendees.size, attendees.size)
    }

    override fun showDatePicker() {
        val start = delegate.getStartDate()
        // Opens on the current start day, and the picked day is built in the same zone as that
        // start.
        show(DatePickerDialog(context, { _, year, month, day ->
            delegate.onSelectDate(CalendarDate(start.timeZone).apply {
                this.year = year
                this.month = month
                monthDay = day
            })
        }, start.year, start.month, start.monthDay))
    }

    override fun onResume() = refreshChips()

    override fun showAttendeeTimeData(attendeeTimeData: AttendeeTimeData) {
        // Shows each attendee's chosen time on their own clock, or on the shown zone when theirs
        // is unknown.
        binding.tvAttendeeTimes.text = attendeeTimeData.attendees.joinToString("\n") {
            val zone = TimeZone.getTimeZone(attendeeTimeData.attendeeTimeZones[it.chatterId] ?: attendeeTimeData.viewTimeZone.id)
            "${it.name}: ${format(attendeeTimeData.startTime * 1000, attendeeTimeData.endTime * 1000, DateUtils.FORMAT_SHOW_TIME, zone)}"
        }
    }

    override fun showAttendeeLimit() {
        Toast.makeText(context, context.getString(R.string.Calendar_Arrange_AttendeeLimit, delegate.getAttendeeLimitCount()), Toast.LENGTH_SHORT).show()
    }

    override fun showAttendees(attendeeList: ArrayList<AttendeeHolder>) {
        // Copied, so later changes to the model's list do not show here until the next call.
        attendees = ArrayList(attendeeList)
        binding.emptyView.visibility = if (attendees.isEmpty()) View.VISIBLE else View.GONE
        updateTitle()
    }

    /**
     * Also called from destroy; with no open dialog it does nothing.
     */
    override fun closeView() {
        dialog?.dismiss()
        dialog = null
    }

    /** The shown zone, the attendees' zones and UTC to choose from. */
    override fun showTimeZoneDialog() {
        // Offers the shown zone, the device zone, each chip group's zone and UTC, each once. A
        // pick passes false, so it keeps the moment and changes only how it is shown.
        val zones = (listOf(delegate.getTimeZone().id, TimeZone.getDefault().id) + chips.keys + "UTC").distinct()
        show(AlertDialog.Builder(context)
            .setTitle(R.string.Calendar_Arrange_TimeZone)
            .setItems(zones.toTypedArray()) { _, which -> delegate.onTimeZoneChanged(zones[which], false) }
            .create())
    }

    override fun showPrivateCalendars(modelAttendeePrivateCalendar: Map<String, Boolean>?) {
        // Only attendees marked private in the map are named, and the line is hidden when there
        // are none.
        val names = attendees.filter { modelAttendeePrivateCalendar?.get(it.chatterId) == true }.joinToString(", ") { it.name }
        binding.tvPrivate.text = context.getString(R.string.Calendar_Arrange_PrivateCalendars, names)
        binding.tvPrivate.visibility = if (names.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showTimeZone(timeZoneId: String) {
        binding.tvTimeZone.text = timeZoneId
    }

    /** Each attendee's working hours, on the attendee's own clock. */
    override fun showWorkHourAndTimeZone(workHourMap: Map<String, CalendarWorkHourSetting>?, attendeeTimeZoneMap: Map<String, String>?, viewTimeZone: TimeZone) {
        // Attendees with no setting, or with one turned off, are left out.
        binding.tvWorkHours.text = attendees.mapNotNull { attendee ->
            val hours = workHourMap?.get(attendee.chatterId)?.takeIf { it.isEnabled } ?: return@mapNotNull null
            val zone = attendeeTimeZoneMap?.get(attendee.chatterId) ?: viewTimeZone.id
            context.getString(R.string.Calendar_Arrange_WorkHours, attendee.name, minutes(hours.startMinute), minutes(hours.endMinute), zone)
        }.joinToString("\n")
    }

    override fun showEmptyState() {
        binding.emptyView.visibility = View.VISIBLE
        // Only the chip views are removed; the stored groups remain, so onResume draws them again.
        binding.chipContainer.removeAllViews()
    }

    /**
     * Dismisses any dialog already open, so only the new one stays referenced.
     */
    private fun show(newDialog: Dialog) {
        dialog?.dismiss()
        dialog = newDialog.also { it.show() }
    }

    /**
     * Minutes from midnight as HH:mm: 540 gives "09:00".
     */
    private fun minutes(dayMinutes: Int) = String.format(Locale.US, "%02d:%02d", dayMinutes / 60, dayMinutes % 60)

    /**
     * Formats in the given zone with the device locale; the range ends are in milliseconds.
     */
    private fun format(startMillis: Long, endMillis: Long, flags: Int, zone: TimeZone): String =
        DateUtils.formatDateRange(context, Formatter(StringBuilder(), Locale.getDefault()), startMillis, endMillis, flags, zone.id).toString()
}
