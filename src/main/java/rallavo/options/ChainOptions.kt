package rallavo.options

/**
 * Options of a fragment added to a chain; none is set yet, so each add takes the defaults.
 */
class ChainOptions
