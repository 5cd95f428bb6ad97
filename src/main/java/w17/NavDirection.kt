package w17

/**
 * The default graph of a destination annotation: the graph of the direction that reaches it.
 */
object NavDirection
