package attendeeconvert

import attendee.AttendeeHolder
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee

/** Turns the people whose time was arranged into an event's attendees. */
class AttendeeConverter private constructor() {
    fun convert(attendees: List<AttendeeHolder>): ArrayList<CalendarEventAttendee> =
        attendees.mapTo(ArrayList()) { CalendarEventAttendee(it.calendarId, it.name) }

    companion object {
        @JvmStatic
        val instance = AttendeeConverter()
    }
}
