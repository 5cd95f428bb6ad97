package rallavo.layout

/**
 * The layout in which chains move, where their transitions play.
 */
interface ChainLayoutHost
