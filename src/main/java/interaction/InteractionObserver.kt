package interaction

/**
 * Hears the user interact with messages.
 */
interface InteractionObserver
