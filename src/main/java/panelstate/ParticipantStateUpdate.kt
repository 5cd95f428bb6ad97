package panelstate

/**
 * A change of a participant's state in the pad's control panel: who (by user or RTC join id) and
 * the microphone's state.
 */
class ParticipantStateUpdate(val userId: String?, val deviceId: String?, val rtcJoinId: String?, val micEnable: Boolean, val micMute: Boolean)
