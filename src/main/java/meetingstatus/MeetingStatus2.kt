package meetingstatus

/**
 * The floating microphone shown over a followed document in landscape: its mode (0 hidden,
 * 1 muted, 2 speaking), until destroyed.
 */
class MeetingStatus2 {
    var mode = 0
        private set
    var destroyed = false
        private set

    fun setMode(mode: Int) {
        if (!destroyed) this.mode = mode
    }

    fun destroy() {
        destroyed = true
        mode = 0
    }
}
