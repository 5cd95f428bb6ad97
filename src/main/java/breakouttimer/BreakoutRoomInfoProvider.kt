package breakouttimer

/**
 * The breakout rooms' countdown: when it ends (epoch millis) and how long it runs.
 */
data class BreakoutRoomInfoProvider(val endTime: Long, val duration: Long) {
    fun remaining(now: Long = System.currentTimeMillis()): Long = (endTime - now).coerceAtLeast(0)
}
