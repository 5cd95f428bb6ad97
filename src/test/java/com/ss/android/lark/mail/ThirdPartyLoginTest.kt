/*
 * Robolectric tests of the third-party mail login screens: free bind, OAuth, IMAP password login
 * and IMAP migration. A LocalImapServer on loopback stands in for the Tencent IMAP host, and the
 * settings synced before each test point the OAuth client config and the Tencent server entry at
 * it. Each test signs in a fresh mail user, builds the activity, works its views as a user would
 * and waits on the main looper for results the mail engine delivers from its own thread. Success
 * shows as the activity finishing and the account or migration state changing in the user's scope.
 */
package com.ss.android.lark.mail

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.sdk.mail.MailSdk
import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.impl.client.freebind.FreeBindLoginActivity
import com.ss.android.lark.mail.impl.client.imap.ImapServerLoginActivity
import com.ss.android.lark.mail.impl.client.imap.OAuthLoginActivity
import com.ss.android.lark.mail.impl.client.imap.migration.IMapMigrationLoginActivity
import com.ss.android.lark.saxmsa667.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own server on a fresh
     * port.
     */
    private val imap = LocalImapServer("bob@example.com", "secret")

    @Before
    fun setServers() {
        // The IMAP entry uses the server's runtime port with SSL off, so logins go to the local
        // plain-text server.
        syncSettings("mail_oauth_client_config" to OAUTH_CONFIG,
            "mail_imap_servers" to """{"Tencent":{"host":"127.0.0.1","port":${imap.port},"ssl":false}}""")
    }

    @After
    fun stopServer() = imap.close()

    /**
     * Returns the third child of the view tagged with the given name, or null while that panel is
     * not yet shown.
     */
    private fun linkPanel(root: View, tag: String) = root.findViewWithTag<ViewGroup>(tag)?.getChildAt(2) as Button?

    @Test
    fun freeBindAsksForAgreementThenShowsTheGmailLinkAndClosesOnSuccess() {
        val scope = signInMailUser("freebind")
        val controller = Robolectric.buildActivity(FreeBindLoginActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.bind_list_recycler)
        // The list needs a measure and layout pass before it creates view holders to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(6, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The agreement dialog must be accepted before the link is produced.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ud_dialog_btn_primary).performClick()
        val root = activity.findViewById<View>(R.id.mail_login_activity_layout)
        waitFor { linkPanel(root, "current_bind_link") != null }
        val link = linkPanel(root, "current_bind_link")!!.text.toString()
        // The link starts with Gmail's authorizeUrl and clientId from OAUTH_CONFIG.
        assertTrue(link, link.startsWith("http://127.0.0.1/auth?client_id=c1"))

        // Everything after "state=" is taken as the state value, so this relies on state being the
        // last parameter of the link.
        val state = link.substringAfter("state=")
        // Completing OAuth with that state binds the account, after which the screen closes
        // itself.
        assertTrue(MailSdk.of(scope.session.userId).completeOAuth(state, "bob@gmail.com"))
        waitFor { activity.isFinishing }
        controller.destroy()
    }

    @Test
    fun oauthPageRefusesAnEmptyOrMalformedAddress() {
        signInMailUser("oauth")
        val controller = Robolectric.buildActivity(OAuthLoginActivity::class.java).setup()
        val activity = controller.get()
        val input = activity.findViewById<EditText>(R.id.mail_oauth_address_input)
        val button = activity.findViewById<View>(R.id.mail_oauth_login_button)
        val root = activity.findViewById<View>(R.id.mail_oauth_login_root)
        // The button starts disabled while the address is empty.
        assertFalse(button.isEnabled)
        input.setText("not-an-address")
        button.performClick()
        // A malformed address is refused: the input stays editable and no link panel appears.
        assertTrue(input.isEnabled)
        assertNull(linkPanel(root, "current_bind_link"))
        input.setText("bob@contoso.com")
        button.performClick()
        waitFor { linkPanel(root, "current_bind_link") != null }
        // A valid address is passed on as a URL-encoded login_hint, with @ as %40.
        assertTrue(linkPanel(root, "current_bind_link")!!.text.contains("login_hint=bob%40contoso.com"))
        controller.destroy()
    }

    private fun imapLogin(address: String, code: String): ImapServerLoginActivity {
        // The Tencent provider selects the IMAP server entry that points at the local server.
        val intent = Intent().putExtra("default_provider_config", TripartiteProvider.Tencent)
        val activity = Robolectric.buildActivity(ImapServerLoginActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.mail_imap_address_input).setText(address)
        activity.findViewById<EditText>(R.id.mail_imap_password_input).setText(code)
        activity.findViewById<View>(R.id.mail_imap_login_button).performClick()
        return activity
    }

    @Test
    fun imapLoginChecksTheFieldsAndLogsInToTheServer() {
        val scope = signInMailUser("imap")
        val error = { a: ImapServerLoginActivity -> a.findViewById<TextView>(R.id.mail_imap_error_text) }
        val empty = imapLogin("", "secret")
        // An empty address is refused at once, with no server round trip, so no wait is needed.
        assertEquals(empty.getString(R.string.Mail_Login_EmptyAddress), error(empty).text.toString())

        val wrong = imapLogin("bob@example.com", "wrong")
        // The wrong password reaches the server, which answers NO, so the error appears only once
        // that reply comes back.
        waitFor { error(wrong).visibility == View.VISIBLE }
        assertEquals(wrong.getString(R.string.Mail_Login_AuthFailed), error(wrong).text.toString())

        val right = imapLogin("bob@example.com", "secret")
        waitFor { right.isFinishing }
        // A successful login stores the account for this user, after which free bind is no longer
        // required.
        waitFor { scope.accountManager().getCurrentAccount()?.mailAddress == "bob@example.com" }
        assertFalse(scope.accountManager().isFreeBindRequired())
    }

    @Test
    fun migrationLogsInToTheOldMailboxAndRefusesAnEmptyPassword() {
        val scope = signInMailUser("migration")
        val sdk = MailSdk.of(scope.session.userId)
        // Migration runs for the current account, so the account must be stored and current first.
        sdk.putAccount(MailSdk.Account("new", "bob@example.com", TripartiteProvider.OTHER, true))
        waitFor { scope.accountManager().currentAccountId() == "new" }
        scope.getFeatureGating().set(MailFeatureGatingKey.FEATURE_KEY_IMAP_MIGRATION, true)
        // The migration starts in INIT and points its protocol config at the local server.
        sdk.putMigration(MailSdk.Migration("new", IMAPMigrationState.Builder().status(IMAPMigrationState.StatusEnum.INIT)
            .imap_provider("alimail").migration_id(7L).build(), "bob@example.com",
            ProtocolConfig.Builder().domain("127.0.0.1").port(imap.port).ssl(false).build()))

        val controller = Robolectric.buildActivity(IMapMigrationLoginActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("bob@example.com", activity.findViewById<TextView>(R.id.mail_migration_address).text.toString())
        val login = activity.findViewById<View>(R.id.mail_migration_login_button)
        login.performClick()
        // Pressing login with no password shows the error without contacting the server.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mail_migration_error).visibility)
        activity.findViewById<EditText>(R.id.mail_migration_password).setText("secret")
        // Advances the main looper clock by a second so delayed main-thread work queued so far
        // runs before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        login.performClick()
        waitFor { activity.isFinishing }
        // A successful login to the old mailbox moves the migration to MIGRATING.
        assertEquals(IMAPMigrationState.StatusEnum.MIGRATING, scope.migrationManager().stateHolder().currentState().status)
        assertNotNull(activity)
        controller.destroy()
    }
}
