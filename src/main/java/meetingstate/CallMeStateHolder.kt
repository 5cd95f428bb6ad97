package meetingstate

/**
 * The state of the meeting's audio on this device: whether "call me" phone audio is on, connected
 * and muted, whether the microphone and the camera are muted, and whether the screen is shared as
 * soon as the self joins; its listeners hear it change.
 */
interface CallMeStateHolder {
    interface Listener {
        fun onAudioModeChanged(mode: Int) {}

        fun onMeetingExternalTagUpdate() {}
    }

    fun notifyAudioModeChanged(mode: Int)

    fun isAutoShareEnabled(): Boolean

    fun setAutoShareEnabled(enabled: Boolean)

    fun isCallMeEnabled(): Boolean

    fun isCallMeConnected(): Boolean

    fun isCallMeMuted(): Boolean

    fun isAudioMuted(): Boolean

    fun isVideoMuted(): Boolean

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)
}
