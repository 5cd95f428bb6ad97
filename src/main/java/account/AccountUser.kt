package account

/** The user of a user switch, under the name that its callers use. */
typealias AccountUser = session.SessionHolder
