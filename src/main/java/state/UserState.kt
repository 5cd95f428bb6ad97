package state

/** A user's state under the name that its callers use. */
typealias UserState = com.ss.android.lark.passportc.entity.UserState
