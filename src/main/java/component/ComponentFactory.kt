package component

/**
 * Creates the view components of a meeting by their ids.
 */
interface ComponentFactory
