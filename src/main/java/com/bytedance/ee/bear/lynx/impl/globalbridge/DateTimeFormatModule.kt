package com.bytedance.ee.bear.lynx.impl.globalbridge

import android.content.Context
import android.text.format.DateFormat
import com.lynx.jsbridge.LynxMethod
import com.lynx.jsbridge.LynxModule
import java.util.Date

/**
 * Formats times for Lynx pages the way the device's settings and locale write them.
 */
class DateTimeFormatModule(context: Context) : LynxModule(context) {
    /**
     * The date and time of the milliseconds since the epoch, in the user's 12- or 24-hour style.
     */
    @LynxMethod
    fun formatDateTime(millis: Long): String {
        val date = Date(millis)
        return DateFormat.getMediumDateFormat(mContext).format(date) + " " + DateFormat.getTimeFormat(mContext).format(date)
    }
}
