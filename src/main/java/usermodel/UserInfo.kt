package usermodel

/** The user of a user switch, under the name that its callers use. */
typealias UserInfo = session.SessionHolder
