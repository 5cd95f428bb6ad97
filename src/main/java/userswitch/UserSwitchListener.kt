package userswitch

/** A listener of the passport's user switches under the name that its callers use. */
typealias UserSwitchListener = UserSwitchProxy
