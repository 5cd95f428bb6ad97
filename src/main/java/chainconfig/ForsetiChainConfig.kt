package chainconfig

/**
 * The chain config under the name the main activity's chain manager uses.
 */
typealias ForsetiChainConfig = rallavo.config.RallavoChainConfig
