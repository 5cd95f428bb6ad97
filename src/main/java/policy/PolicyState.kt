package policy

/**
 * The meeting's admin policies.
 */
interface PolicyState
