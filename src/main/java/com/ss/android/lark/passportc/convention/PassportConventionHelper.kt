package com.ss.android.lark.passportc.convention

import androidx.fragment.app.Fragment
import com.ss.android.lark.passportc.entity.UserSession

object PassportConventionHelper {
    /** The session that a page acts for; without a signed-in user there is none, and this throws. */
    @JvmStatic
    fun sessionOf(fragment: Fragment): UserSession =
        SessionConvention.getUserSession(fragment.requireContext()) ?: throw IllegalStateException("nobody is signed in")
}
