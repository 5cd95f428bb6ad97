/*
 * Sends one tracking event per click on the calendar event panel's month controls; every method
 * builds the same event, sets a click value naming the control, marks the source as main, then
 * sends it.
 */
package app.calendar.tracking

import tracker.EventBuilder

object CalendarEventPanelTracker {
    /**
     * Shared by all four reports, so only the click value tells them apart.
     */
    private const val EVENT_NAME = "cal_event_panel_month_click"

    fun reportDropDownClick() {
        val builder = EventBuilder(EVENT_NAME)
        builder.setClick("drop_down")
        builder.putParam("from_source", "main")
        builder.send()
    }

    fun reportLeftClick() {
        val builder = EventBuilder(EVENT_NAME)
        builder.setClick("left")
        builder.putParam("from_source", "main")
        builder.send()
    }

    fun reportRightClick() {
        val builder = EventBuilder(EVENT_NAME)
        builder.setClick("right")
        builder.putParam("from_source", "main")
        builder.send()
    }

    fun reportMonthYearClick() {
        val builder = EventBuilder(EVENT_NAME)
        builder.setClick("month_year")
        builder.putParam("from_source", "main")
        builder.send()
    }
}
