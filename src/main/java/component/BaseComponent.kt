package component

/**
 * A container of user-scoped services.
 */
interface BaseComponent
