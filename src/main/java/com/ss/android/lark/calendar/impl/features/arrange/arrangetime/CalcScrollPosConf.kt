/*
 * Drives the arranging screen between the model and the view. create sets the model delegate, then
 * loads attendees. Once they arrive, loadData asks the model for the day's data, and the model's
 * onChanged calls refresh, which redraws everything from the model. User actions reach
 * ViewDelegate. Changes that move the chosen day or zone go through loadData, since the loaded
 * busy times cover one day in the shown zone, while removing a chip or changing working hours only
 * calls refresh. Results from the member picker and the event editor return through
 * onActivityResult.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import android.app.Activity
import android.content.Context
import android.content.Intent
import attendee.AttendeeFetchCallback
import attendee.AttendeeHolder
import attendeetime.AttendeeTimeData
import chip.ChipData
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.lark.calendar.impl.features.arrange.memberselect.ChatMemberSelectActivity
import com.ss.android.lark.calendar.impl.features.calendarview.CalendarDate
import com.ss.android.lark.log.Log
import java.util.TimeZone

/**
 * The arrange-time presenter: loads the attendees and their free/busy into the model, shows the
 * result, and turns the user's choices into the model's changes, the member picker or the event
 * editor, through [callback].
 */
class CalcScrollPosConf(
    private val args: AppLogDependency,
    view: ArrangeTimeView,
    private val callback: Callback
) : BasePresenter<ArrangeTimeModel, ArrangeTimeView, ArrangeTimeView.ArrangeTimeViewDelegate>(ArrangeTimeModelImpl(args), view) {

    /**
     * Supplied by the host; the presenter uses it to open other screens, pass a result back and
     * close.
     */
    interface Callback {
        fun getContext(): Context?
        fun setResult(resultCode: Int, data: Intent)
        fun onClose()
        fun openGroupMemberSelect(chatId: String, selectChatterIds: ArrayList<String>, requestId: Int)
        fun openEventEdit(requestId: Int, chatType: String, attendeeNum: Int, scheduleConflictNum: Int)
    }

    /**
     * A single instance, so the presenter itself can also call isAttendeeLimited and
     * onAttendeeAdded.
     */
    private val viewDelegate = ViewDelegate()

    override fun createViewDelegate(): ArrangeTimeView.ArrangeTimeViewDelegate = viewDelegate

    override fun create() {
        super.create()
        // Set before loading starts, so the first finished load already triggers refresh.
        model.setDelegate(object : ArrangeTimeModel.ModelDelegate {
            override fun onChanged() = refresh()
        })
        loadAttendees()
    }

    override fun destroy() {
        super.destroy()
        view.destroy()
    }

    fun onResume() = view.onResume()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_MEMBER_SELECT -> {
                // The picked ids replace the selection; a result without them leaves the selection
                // as it was and stops here.
                model.selectedChatterIds = data.getStringArrayListExtra(ChatMemberSelectActivity.KEY_CHATTER_IDS) ?: return
                // Refetches the chat members, which fetchAttendees filters by the new selection.
                viewDelegate.onAttendeeAdded()
            }
            REQUEST_EVENT_EDIT -> {
                // The editor's result is handed on before the page closes.
                callback.setResult(resultCode, data)
                view.closeView()
                callback.onClose()
            }
        }
    }

    private fun loadAttendees() {
        view.showLoading()
        model.fetchAttendees(object : AttendeeFetchCallback {
            override fun onAttendeesFetched(attendees: ArrayList<AttendeeHolder>) {
                view.showAttendees(attendees)
                // The limit notice is shown when the fetched list already reaches the limit, and
                // the load still goes on.
                if (viewDelegate.isAttendeeLimited()) view.showAttendeeLimit()
                loadData()
            }

            override fun onError(err: ErrorResult) = showFailure(err)
        })
    }

    private fun loadData() {
        view.showLoading()
        model.loadData(object : IGetDataCallback<Boolean> {
            override fun onError(err: ErrorResult) = showFailure(err)

            // Only hides the spinner; the content is redrawn by refresh through onChanged, which
            // the model calls right after this success.
            override fun onSuccess(data: Boolean) = view.hideLoading()
        })
    }

    /**
     * Any failure in loading attendees or data ends in the empty state.
     */
    private fun showFailure(err: ErrorResult) {
        Log.e(TAG, "arrange time: $err")
        view.hideLoading()
        view.showEmptyState()
    }

    private fun refresh() {
        // With no attendees the empty state shows, but the rest of the page is still redrawn.
        if (model.attendeeList.isEmpty()) view.showEmptyState()
        view.updateTitle()
        view.showDateRange()
        // A zero-length time shows only its start.
        if (model.endTime == model.startTime) view.showStartTime(model.startTime, model.getViewTimeZoneId()) else view.showTimeRange(model.startTime, model.endTime, model.getTimeZone())
        view.showTimeZone(model.getTimeZoneDisplay())
        view.showFreeBusy(model.conflictUnit)
        // Both lists empty means no conflict, matching the model's blue verdict.
        if (model.busyCalendarIds.isEmpty() && model.outWorkHourCalendarIds.isEmpty()) {
            view.showNoConflict()
        } else {
            view.showConflictCalendars(model.busyCalendarIds, model.outWorkHourCalendarIds, model.bothConflictCalendarIds)
        }
        view.showPrivateCalendars(model.attendeePrivateCalendars)
        view.showWorkHourAndTimeZone(model.workHourSettings, model.attendeeTimeZones, model.getTimeZone())
        view.showAttendeeTimeData(viewDelegate.getAttendeeTimeData())
        view.showChipViews(chips())
        // Attendees who live on other clocks keep their times on show.
        val alwaysShow = model.attendeeTimeZones.orEmpty().values.any { TimeZone.getTimeZone(it).getOffset(model.startTime * 1000) != model.getTimeZone().getOffset(model.startTime * 1000) }
        model.setAlwaysShow(alwaysShow)
        view.setAlwaysShowState(alwaysShow)
    }

    /** The attendees' chips, grouped by the time zone each lives in. */
    private fun chips(): HashMap<String, MutableList<ChipData>> {
        // Attendees whose zone is not yet known go under the shown zone's id.
        val groups = LinkedHashMap<String, MutableList<ChipData>>()
        for (attendee in model.attendeeList) {
            val zone = model.attendeeTimeZones?.get(attendee.chatterId) ?: model.getViewTimeZoneId()
            groups.getOrPut(zone) { ArrayList() } += ChipData(attendee.chatterId, attendee.name,
                attendee.calendarId in model.busyCalendarIds, attendee.calendarId in model.outWorkHourCalendarIds)
        }
        // HashMap loses the insertion order; the view sorts the groups by zone id.
        return HashMap(groups)
    }

    private inner class ViewDelegate : ArrangeTimeView.ArrangeTimeViewDelegate {
        override fun onConfirm() {
            // The editor gets the chat type, the attendee count and the busy count; out-of-hours
            // attendees are not counted.
            callback.openEventEdit(REQUEST_EVENT_EDIT, args.chatType, model.attendeeList.size, model.busyCalendarIds.size)
        }

        override fun onCancel() {
            view.closeView()
            callback.onClose()
        }

        override fun onAddAttendee() {
            // At the limit the picker is not opened.
            if (isAttendeeLimited()) view.showAttendeeLimit() else callback.openGroupMemberSelect(model.chatId, model.selectedChatterIds, REQUEST_MEMBER_SELECT)
        }

        override fun onDateChanged() = view.showDatePicker()

        override fun onChipRemoved(index: Int) {
            // The view's attendee copy is updated before refresh, so names and the title match the
            // model.
            model.removeChipAt(index)
            view.showAttendees(model.attendeeList)
            refresh()
        }

        override fun onSelectDate(selectDate: CalendarDate) {
            model.setSelectDate(selectDate)
            // Turns on layout animation for the view's coming changes.
            view.showAnimation(true)
            // A new day needs that day's busy times, so this reloads rather than only redrawing.
            loadData()
        }

        override fun getStartDate(): CalendarDate = model.startDate

        override fun getEndDate(): CalendarDate = model.endDate

        /**
         * The view decides between a reload and a plain redraw.
         */
        override fun onFetchFreeBusy(shouldFetchFreeBusy: Boolean) = if (shouldFetchFreeBusy) loadData() else refresh()

        override fun getAttendeeTimeData() =
            AttendeeTimeData(model.startTime, model.endTime, model.getTimeZone(), model.attendeeList, model.attendeeTimeZones.orEmpty())

        override fun getAttendeeLimitCount(): Int = ATTENDEE_LIMIT

        override fun getChatId(): String = model.chatId

        override fun onTimeZoneClick() = view.showTimeZoneDialog()

        override fun onTimeZoneChanged(timeZoneId: String, changeUtcSeconds: Boolean) {
            model.setTimeZone(timeZoneId, changeUtcSeconds)
            // Reloads, since the shown zone decides which day's busy times are loaded.
            loadData()
        }

        override fun onAttendeeAdded() = loadAttendees()

        override fun onWorkHourChanged(startDayMinutes: Int, endDayMinutes: Int) {
            // The model has already recomputed conflicts, so a redraw is enough.
            model.setWorkHourRange(startDayMinutes, endDayMinutes)
            refresh()
        }

        override fun getTimeZone(): TimeZone = model.getTimeZone()

        /**
         * Adding is blocked at 50 attendees, not only above it.
         */
        override fun isAttendeeLimited(): Boolean = model.attendeeList.size >= ATTENDEE_LIMIT

        override fun isAllDay(): Boolean = model.isAllDayMode
    }

    companion object {
        /**
         * Request codes matched in onActivityResult.
         */
        const val REQUEST_MEMBER_SELECT = 1001
        const val REQUEST_EVENT_EDIT = 1002
        const val ATTENDEE_LIMIT = 50
        private const val TAG = "ArrangeTime"
    }
}
