package com.larksuite.framework.utils

object TimeUtils {
    /** The current time, in milliseconds. */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()
}
