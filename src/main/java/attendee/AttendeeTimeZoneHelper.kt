package attendee

import com.ss.android.lark.calendar.impl.rustadapter.doentity.UserAttendeeBaseInfo
import java.util.TimeZone

/**
 * Sorts attendees by the time zones they live in, compared by their UTC offset at a moment, so
 * that zones with the same clock at that moment count as one.
 */
object AttendeeTimeZoneHelper {
    /** Whether an attendee with a known zone sees another clock than the device at [startSeconds]. */
    @JvmStatic
    fun hasTimeZoneConflict(attendees: List<UserAttendeeBaseInfo>, startSeconds: Long): Boolean {
        val deviceOffset = TimeZone.getDefault().getOffset(startSeconds * 1000)
        return attendees.any { !it.timeZoneId.isNullOrEmpty() && TimeZone.getTimeZone(it.timeZoneId).getOffset(startSeconds * 1000) != deviceOffset }
    }

    /**
     * The attendees in groups of one clock at [startMillis]: first those on the device's clock
     * (possibly none), then one group per other offset, from the westernmost, then those whose
     * zone is unknown. No attendees give no groups.
     */
    @JvmStatic
    fun groupByTimeZone(attendees: List<UserAttendeeBaseInfo>, startMillis: Long): List<List<UserAttendeeBaseInfo>> {
        if (attendees.isEmpty()) return emptyList()
        val deviceOffset = TimeZone.getDefault().getOffset(startMillis)
        val (known, unknown) = attendees.partition { !it.timeZoneId.isNullOrEmpty() }
        val byOffset = known.groupBy { TimeZone.getTimeZone(it.timeZoneId).getOffset(startMillis) }
        val others = byOffset.filterKeys { it != deviceOffset }.toSortedMap().values.toList()
        return listOf(byOffset[deviceOffset].orEmpty()) + others + listOfNotNull(unknown.takeIf { it.isNotEmpty() })
    }
}
