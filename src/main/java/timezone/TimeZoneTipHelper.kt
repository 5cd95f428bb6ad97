package timezone

import android.content.Context
import android.text.format.DateUtils
import com.ss.android.lark.saxmsa667.R
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

/**
 * Which time zone an event's times are shown in, and the tip under them when that is not the
 * event's own zone.
 */
object TimeZoneTipHelper {
    const val KEY_OTHER_TIME_ZONE = "other_time_zone"
    const val KEY_OTHER_TIME_ZONE_CROSS_DAY = "other_time_zone_cross_day"

    /**
     * An existing event is shown in the device's zone when the user prefers that; otherwise, and
     * for a new event, in the event's own zone (the device's when it has none).
     */
    @JvmStatic
    fun getDisplayTimeZoneId(showDeviceTimeZone: Boolean, isExistingEvent: Boolean, eventTimeZoneId: String): String =
        if ((showDeviceTimeZone && isExistingEvent) || eventTimeZoneId.isEmpty()) TimeZone.getDefault().id else eventTimeZoneId

    /**
     * The tip to show when the shown zone's clock differs from the event's own at the start: with
     * the cross-day key when, on the event's own clock, it ends on another day. None for all-day
     * events.
     */
    @JvmStatic
    fun getTimeZoneTipKey(isAllDay: Boolean, attendeeTimeZoneId: String, originalTimeZoneId: String, startTime: Long, endTime: Long): String? {
        if (isAllDay) return null
        val shown = TimeZone.getTimeZone(attendeeTimeZoneId)
        val original = TimeZone.getTimeZone(originalTimeZoneId)
        if (shown.getOffset(startTime) == original.getOffset(startTime)) return null
        val sameDay = com.larksuite.framework.utils.CommentInterceptor.isSameDay(startTime, endTime, original)
        return if (sameDay) KEY_OTHER_TIME_ZONE else KEY_OTHER_TIME_ZONE_CROSS_DAY
    }

    /** The tip's text: the event's time on the clock of [timeZone], with that zone's name. */
    @JvmStatic
    fun getTimeZoneTipText(context: Context, key: String, startTime: Long, endTime: Long, timeZone: TimeZone): String {
        val flags = DateUtils.FORMAT_SHOW_TIME or if (key == KEY_OTHER_TIME_ZONE_CROSS_DAY) DateUtils.FORMAT_SHOW_DATE else 0
        val range = DateUtils.formatDateRange(context, Formatter(StringBuilder(), Locale.getDefault()), startTime, endTime, flags, timeZone.id).toString()
        return context.getString(R.string.Calendar_Edit_TimeZoneTip, range, timeZone.getDisplayName(timeZone.inDaylightTime(java.util.Date(startTime)), TimeZone.SHORT))
    }
}
