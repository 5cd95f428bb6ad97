package com.larksuite.framework.utils

import java.util.Calendar
import java.util.TimeZone

/**
 * Date helpers.
 */
object CommentInterceptor {
    /**
     * Whether the two instants fall on the same calendar day in [timeZone].
     */
    @JvmStatic
    fun isSameDay(firstMillis: Long, secondMillis: Long, timeZone: TimeZone): Boolean {
        val first = Calendar.getInstance(timeZone).apply { timeInMillis = firstMillis }
        val second = Calendar.getInstance(timeZone).apply { timeInMillis = secondMillis }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }
}
