package com.ss.android.lark.passportc.api

/** The passport's listener registry under the name that its callers use. */
typealias PassportRegistry = Permission
