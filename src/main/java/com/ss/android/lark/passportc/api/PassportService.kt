package com.ss.android.lark.passportc.api

/** The passport under the name that its callers use. */
typealias PassportService = Passport
