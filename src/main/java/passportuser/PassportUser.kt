package passportuser

/** The user of a user switch, under the name that its callers use. */
typealias PassportUser = session.SessionHolder
