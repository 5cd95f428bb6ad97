package accountinfo

/** The current account's address and name as the settings screen shows them. */
data class AccountInfoData(val address: String, val name: String)
