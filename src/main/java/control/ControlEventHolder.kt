package control

/**
 * The context that text interceptors run in.
 */
interface ControlEventHolder
