package com.ss.android.lark.mail.impl.view

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.userscope.UserScopeManager
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.passportc.entity.UserSession

/**
 * Base of the mail screens: the signed-in user's mail scope, taken when the screen is made, and the
 * page name that the screen is reported under.
 */
open class BaseMailFragmentActivity : BaseFragmentActivity() {
    val mailUserServiceCollections: UserScope2 = UserScopeManager.UserScopeAccessor.current()

    open fun getPageName(): String = javaClass.simpleName

    /** The session that the screen acts for; the mail scope's own unless a screen says else. */
    open fun provideUserSession(): UserSession? = mailUserServiceCollections.session

    /** Whether a swipe from the edge closes the screen. */
    open fun isSwipeBackEnabled(): Boolean = true

    override fun onResume() {
        super.onResume()
        Log.i("MailPage", "show " + getPageName())
    }
}
