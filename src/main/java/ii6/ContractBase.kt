package ii6

/**
 * The base of a module's view contract.
 */
interface ContractBase
