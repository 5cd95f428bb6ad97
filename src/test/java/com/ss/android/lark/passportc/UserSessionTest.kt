/*
 * Robolectric tests that check a sign-in through PassportImpl reaches every user-bound service.
 * SessionProvider and RustClientProvider are loaded once and then report whichever session signed
 * in last. Each user's PassportUserService, taken from UserScopes, hears only its own user's
 * online and offline changes, in a fixed order.
 */
package com.ss.android.lark.passportc

import account.AccountInfo
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.api.PassportUserListener
import com.ss.android.lark.passportc.api.PassportUserService
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.entity.UserState
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passport.profile.RustClientProvider
import passport.session.SessionProvider
import usermodel.UserChangeEvent

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    private val alice = UserSession("alice", "t1", "s-alice")
    private val bob = UserSession("bob", "t2", "s-bob")

    @Test
    fun userSwitchReachesTheSessionAndTheProxies() {
        PassportImpl.signIn(alice)
        // Both providers are loaded once, while alice is signed in, and reused after bob signs in,
        // so they must follow the current user.
        val sessions = ClaymoreServiceLoader.loadFirst(SessionProvider::class.java)
        val clients = ClaymoreServiceLoader.loadFirst(RustClientProvider::class.java)
        assertEquals(alice, sessions.getUserSession())
        // The account info holds only the user id and tenant; the session's third field is not
        // part of it.
        assertEquals(AccountInfo("alice", "t1"), sessions.getAccountInfo())
        assertEquals("alice", clients.rustClient.userId)

        PassportImpl.signIn(bob)
        assertEquals(bob, sessions.getUserSession())
        assertEquals("bob", clients.rustClient.userId)
        // The scoped client follows the switch as well as the plain rustClient.
        assertEquals("bob", clients.scopedRucket.client.userId)
    }

    @Test
    fun onlyTheUserLeftHearsItGoOffline() {
        PassportImpl.signIn(UserSession("carol", "t1", "s-carol"))
        val carol = UserScopes.scopeOf(PassportImpl.currentSession()!!).get(PassportUserService::class.java)
        // Dave's service comes from a scope made for a session that has not signed in, so it
        // starts offline.
        val dave = UserScopes.scopeOf(UserSession("dave", "t1", "s-dave")).get(PassportUserService::class.java)
        val heard = mutableListOf<String>()
        // The listener records each callback with the user id of its event; getPassport returns
        // the service it is added to.
        fun listen(service: PassportUserService) = service.addListener(object : PassportUserListener {
            override fun getPassport() = service
            override fun onUserOnline(event: UserChangeEvent?) { heard += "on ${event?.userId}" }
            override fun afterUserOnline(event: UserChangeEvent?) { heard += "after on ${event?.userId}" }
            override fun onUserOffline(event: UserChangeEvent?) { heard += "off ${event?.userId}" }
            override fun afterUserOffline(state: UserChangeEvent) { heard += "after off ${state.userId}" }
        })
        listen(carol)
        listen(dave)
        assertEquals(UserState.ONLINE, carol.getState().getUserState())
        assertEquals(UserState.OFFLINE, dave.getState().getUserState())

        // A separate UserSession with equal fields signs dave in; the assertions below expect it
        // to reach the service made earlier for dave.
        PassportImpl.signIn(UserSession("dave", "t1", "s-dave"))
        // Carol's offline pair comes before dave's online pair, and each "on"/"off" comes before
        // its "after".
        assertEquals(listOf("off carol", "after off carol", "on dave", "after on dave"), heard)
        assertEquals(UserState.OFFLINE, carol.getState().getUserState())
        assertEquals(UserState.ONLINE, dave.getState().getUserState())
    }
}
