package component

/**
 * A component of a message, made by a ComponentCreator.
 */
interface ComponentBase
