/*
 * Tests for the per-user mail services: the host registry and scope must hand out the signed-in
 * user's services, client state must need both a feature gate and a bound account, token login
 * must need OAuth settings for the provider, and actions must undo earlier ones. Each test signs
 * in its own user so scope, gates and engine data start empty. The mail engine answers on its own
 * thread, so results from MailSdk are awaited with waitFor before asserting.
 */
package com.ss.android.lark.mail

import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.sdk.mail.MailSdk
import com.ss.android.lark.mail.impl.Host
import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.impl.action.AbsChangeMailAction
import com.ss.android.lark.mail.impl.service.MailClientService
import com.ss.android.lark.mail.userscope.utils.UserScope2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MailServicesTest {
    @Test
    fun registryAndScopeHandOutTheSignedInUsersServices() {
        val scope = signInMailUser("services")
        assertTrue(Host.getDependency() is Host.HostImpl)
        assertEquals(scope.session.userId, Host.get().getUserId())
        // The scope and the static accessor return the same instance for the current user.
        assertSame(scope.getMailClientService(), MailClientService.getInstance())
    }

    @Test
    fun clientStateNeedsTheGateAndAnAccountThatAllowsClients() {
        val scope = signInMailUser("client")
        // With no account yet, the user must bind one first.
        assertTrue(scope.accountManager().isFreeBindRequired())
        MailSdk.of(scope.session.userId).putAccount(MailSdk.Account("a1", "bob@example.com", TripartiteProvider.Tencent, true))
        // The account is stored by the engine, so the account manager sees it only after the
        // engine thread answers.
        waitFor { scope.accountManager().getCurrentAccount() != null }
        assertFalse(scope.accountManager().isFreeBindRequired())
        // An account alone is not enough; refreshClientState stays false until the gate is set.
        assertFalse(scope.getMailClientService().refreshClientState())
        scope.getFeatureGating().set(MailFeatureGatingKey.FEATURE_KEY_MAIL_CLIENT, true)
        assertTrue(scope.getMailClientService().refreshClientState())
        assertTrue(scope.getMailClientService().canSkipLoginFor(false, "a1"))
        // Login can be skipped only for an account id the manager knows.
        assertFalse(scope.getMailClientService().canSkipLoginFor(false, "missing"))
    }

    @Test
    fun tokenLoginNeedsOAuthConfigAndAnOAuthProvider() {
        val scope = signInMailUser("token")
        // Syncing with no pairs leaves no OAuth config, so Gmail cannot use token login yet.
        syncSettings()
        assertFalse(scope.getMailClientService().supportsTokenLogin(TripartiteProvider.Gmail))
        syncSettings("mail_oauth_client_config" to OAUTH_CONFIG)
        assertTrue(scope.getMailClientService().supportsTokenLogin(TripartiteProvider.Gmail))
        // OAUTH_CONFIG lists Gmail and Office365 only, so Tencent stays false, as does a null
        // provider.
        assertFalse(scope.getMailClientService().supportsTokenLogin(TripartiteProvider.Tencent))
        assertFalse(scope.getMailClientService().supportsTokenLogin(null))
    }

    @Test
    fun aNewTargetUndoesThePreviousActionOfItsClass() {
        val scope = signInMailUser("actions")
        val done = ArrayList<String>()
        // Records each run in order, prefixing "undo " when the action runs as an undo.
        class Move(private val target: String) : AbsChangeMailAction() {
            override fun getTargetId() = target
            override fun execute(scope: UserScope2) {
                done.add((if (isUndo) "undo " else "") + target)
            }
        }
        for ((i, target) in listOf("t1", "t1", "t2").withIndex()) {
            scope.getActionService().executeAndUndoPrevious(Move(target))
            // Waiting after each step keeps the runs in submission order, since execution happens
            // off the test thread.
            waitFor { done.size >= i + 1 }
        }
        waitFor { done.size == 4 }
        // A second action for the same target t1 undoes nothing; only the new target t2 undoes the
        // previous action, and that undo runs after t2 itself.
        assertEquals(listOf("t1", "t1", "t2", "undo t1"), done)
    }
}
