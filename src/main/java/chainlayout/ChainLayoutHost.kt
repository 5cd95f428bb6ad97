package chainlayout

/**
 * The chain layout host under the name the main activity's chain manager uses.
 */
typealias ChainLayoutHost = rallavo.layout.ChainLayoutHost
