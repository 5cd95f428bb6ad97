package meetingstate

/**
 * The state of the meeting's "call me" phone audio, and whether the screen is shared as soon as
 * the self joins; its listeners hear it change.
 */
interface CallMeStateHolder {
    interface Listener {
        fun onAudioModeChanged(mode: Int) {}
    }

    fun notifyAudioModeChanged(mode: Int)

    fun isAutoShareEnabled(): Boolean

    fun setAutoShareEnabled(enabled: Boolean)
}
