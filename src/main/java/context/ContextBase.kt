package context

/**
 * A context that the IM module hands to its extensions.
 */
interface ContextBase
