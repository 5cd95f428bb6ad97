package service

/** The user-scoped service locator under the name that its callers use. */
typealias ServiceLocator = locator.ServiceLocator
