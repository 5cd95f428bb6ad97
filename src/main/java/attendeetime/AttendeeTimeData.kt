package attendeetime

import attendee.AttendeeHolder
import java.util.TimeZone

/**
 * The chosen time as each attendee sees it: the time in epoch seconds, the zone it is shown in and
 * the zones that the attendees live in, by chatter id.
 */
data class AttendeeTimeData(
    val startTime: Long,
    val endTime: Long,
    val viewTimeZone: TimeZone,
    val attendees: List<AttendeeHolder>,
    val attendeeTimeZones: Map<String, String>
)
