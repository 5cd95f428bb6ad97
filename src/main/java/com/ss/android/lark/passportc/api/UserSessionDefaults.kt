package com.ss.android.lark.passportc.api

/** The default session under the name that its callers use. */
typealias UserSessionDefaults = UserSessions
