package usermodel

/** The user that went online or offline, under the name that its callers use. */
typealias UserChangeEvent = session.SessionHolder
