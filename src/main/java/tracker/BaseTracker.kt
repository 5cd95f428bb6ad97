package tracker

/**
 * Base of a module's event trackers.
 */
open class BaseTracker
