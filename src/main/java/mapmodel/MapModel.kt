package mapmodel

/**
 * The map provider that the host offers gadgets.
 */
class MapModel
