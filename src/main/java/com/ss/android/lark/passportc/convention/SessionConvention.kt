package com.ss.android.lark.passportc.convention

import android.content.Context
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl

/** The session that a screen acts for: the signed-in user's, null when nobody is signed in. */
object SessionConvention {
    @JvmStatic
    fun getUserSession(context: Context): UserSession? = PassportImpl.currentSession()
}
