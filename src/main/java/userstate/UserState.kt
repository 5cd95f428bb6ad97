package userstate

/** The user whose state changed, under the name that its callers use. */
typealias UserState = session.SessionHolder
