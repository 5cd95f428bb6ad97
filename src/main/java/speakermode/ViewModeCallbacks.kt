package speakermode

/**
 * Callbacks of a view-mode switch.
 */
interface ViewModeCallbacks
