package com.ss.android.lark.passportc.internal

/** The scope accessor under the name that its callers use. */
typealias UserComponentAccessor = ServiceAccessor
