package tts.control

/** The state of a doc's read-aloud controls. */
enum class ControlEventHolder {
    IDLE,
    LOADING,
    READY,
    PLAYING,
    PAUSED,
    STOPPED,
    FAILED
}
