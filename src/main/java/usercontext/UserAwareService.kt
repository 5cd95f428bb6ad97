package usercontext

/** A service that follows the passport's user, under the name that its callers use. */
typealias UserAwareService = useraware.UserAwareBase
