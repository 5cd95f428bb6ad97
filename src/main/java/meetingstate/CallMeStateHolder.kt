package meetingstate

/**
 * The state of the meeting's "call me" phone audio; its listeners hear it change.
 */
interface CallMeStateHolder {
    interface Listener {
        fun onAudioModeChanged(mode: Int) {}
    }

    fun notifyAudioModeChanged(mode: Int)
}
