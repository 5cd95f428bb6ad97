/*
 * Checks that the TabDataApi loaded through the service loader always answers for the user who is
 * signed in now. `signIn` puts one navigation app into a user's own scope and then signs that user
 * in. After the switch from jane to kyle, the API shows only kyle's app and no longer knows
 * jane's.
 */
package com.ss.android.lark.maintab.data

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.maintab.export.opennavi.OpenNavigationAppInfo
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tabdata.TabDataApi

@RunWith(RobolectricTestRunner::class)
class TabDataProxyTest {
    private fun signIn(user: String, app: String): UserSession {
        val session = UserSession(user, "t1", "s-$user")
        (UserScopes.scopeOf(session).get(TabDataApi::class.java) as UserTabData).store.apps += OpenNavigationAppInfo(app, "$app of $user")
        PassportImpl.signIn(session)
        return session
    }

    @Test
    fun openNavigationFollowsTheCurrentUser() {
        signIn("jane", "wiki")
        // One service instance is kept across both sign-ins; what it returns must change with the
        // current user.
        val tabs = ClaymoreServiceLoader.loadFirst(TabDataApi::class.java)
        val seen = mutableListOf<List<String>>()
        tabs.observeOpenNavigationApps { apps -> seen += apps.map { it.name } }
        assertEquals("wiki of jane", tabs.getOpenNavigationTabName("wiki"))

        signIn("kyle", "base")
        assertEquals(listOf("base"), tabs.getOpenNavigationApps().map { it.tabKey })
        // A tab key that the current user has no app for gives an empty name.
        assertEquals("", tabs.getOpenNavigationTabName("wiki"))
        // The observer received only jane's list: switching to kyle sent it nothing.
        assertEquals(listOf(listOf("wiki of jane")), seen)
    }
}
