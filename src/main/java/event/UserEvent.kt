package event

/** The user that went online or offline, under the name that its callers use. */
typealias UserEvent = usermodel.UserChangeEvent
