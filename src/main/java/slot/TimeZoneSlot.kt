package slot

import com.ss.android.lark.calendar.impl.rustadapter.doentity.UserAttendeeBaseInfo

/**
 * The event's time as the attendees of one time zone see it; the device's zone is the default
 * slot.
 */
class TimeZoneSlot(
    val startTime: Long,
    val endTime: Long,
    val isDefault: Boolean,
    val attendees: List<UserAttendeeBaseInfo>
) {
    var timeZoneId: String = ""
        private set

    /** Whether the event ends on another day than it starts, on this zone's clock. */
    var isCrossDay: Boolean = false
        private set

    fun setTimeZoneId(timeZoneId: String) {
        this.timeZoneId = timeZoneId
    }

    fun setCrossDay(crossDay: Boolean) {
        isCrossDay = crossDay
    }
}
