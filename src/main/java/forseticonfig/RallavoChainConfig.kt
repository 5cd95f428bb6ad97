package forseticonfig

/**
 * The chain config under the name the chain hosts use.
 */
typealias RallavoChainConfig = rallavo.config.RallavoChainConfig
