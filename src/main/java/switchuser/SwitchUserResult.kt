package switchuser

/**
 * The user that a switch of account ended with.
 */
data class SwitchUserResult(val userId: String, val tenantId: String)
