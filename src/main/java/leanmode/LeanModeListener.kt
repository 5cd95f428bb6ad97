package leanmode

/**
 * Hears lean mode (the reduced app) turn on or off.
 */
interface LeanModeListener {
    fun onLeanModeChanged(isLeanMode: Boolean)
}
