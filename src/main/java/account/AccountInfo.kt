package account

/** The account of a signed-in user: who the user is and in which tenant. */
data class AccountInfo(val userId: String, val tenantId: String)
