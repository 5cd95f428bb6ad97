package usercontext

/** The user of a user switch, under the name that its callers use. */
typealias UserContext = session.SessionHolder
