package com.ss.android.lark.chat.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the times recorded under keys, such as when a chat began to open.
 */
object ChatTimeRecorder {
    private val times = ConcurrentHashMap<String, Long>()

    fun recordTime(key: String, time: Long) {
        times[key] = time
    }

    /** The time recorded under the key, or 0 when none is. */
    fun getRecordedTime(key: String) = times[key] ?: 0L
}
