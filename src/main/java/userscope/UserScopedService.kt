package userscope

/** The user-following base under the name that its callers use. */
typealias UserScopedService = useraware.UserAwareBase
