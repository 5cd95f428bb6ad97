package chainsupport

/**
 * The chain options under the name the main activity's chain manager uses.
 */
typealias ChainOptions = rallavo.options.ChainOptions
