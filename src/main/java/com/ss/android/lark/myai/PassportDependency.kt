package com.ss.android.lark.myai

import com.ss.android.lark.passportc.entity.UserSession

/** The user whose My AI this is. */
class PassportDependency(private val session: UserSession) {
    val userId: String
        get() = session.userId
}
