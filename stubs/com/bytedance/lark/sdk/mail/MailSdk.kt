// Stands in for the native client core's mail engine (outside code, served by no registry). For
// each user it keeps, in memory, the mail accounts, the OAuth bindings under way, the IMAP
// migrations, the mails (drafts, sent and received) and the uploaded attachment files that are put
// into it; it logs in to IMAP servers for real through JavaMail, at the
// host and port that it is given; and it pushes each change to the app's push handler.
package com.bytedance.lark.sdk.mail

import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.bytedance.lark.pb.email.client.v1.MailIMAPMigrationLoginResponse
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import java.net.URLEncoder
import java.util.Properties
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.mail.AuthenticationFailedException
import javax.mail.MessagingException
import javax.mail.Session

class MailSdk private constructor(val userId: String) {
    class Account(val id: String, val address: String, val provider: TripartiteProvider, val externalAllowed: Boolean?)

    /** An old mailbox being moved into [accountId]: its state and the IMAP server it lives on. */
    class Migration(val accountId: String, val state: IMAPMigrationState, val address: String, val oldServer: ProtocolConfig)

    enum class LoginResult { SUCCESS, AUTH_FAILED, UNREACHABLE }

    /** A mail: a stored draft, a sent (or scheduled) mail or a received one; [attachments] are file tokens. */
    data class Message(val id: String, val folder: String, val from: String, val to: List<String>, val cc: List<String>,
                       val bcc: List<String>, val subject: String, val html: String, val attachments: List<String>, val sendAt: Long)

    /** What the server's checks found in an uploaded file. */
    class FileState(val risky: Boolean, val banned: Boolean, val owner: Boolean, val deleted: Boolean)

    /** An uploaded attachment file. */
    class StoredFile(val token: String, val name: String, val size: Long, val path: String)

    interface PushHandler {
        fun onAccountsChanged(userId: String)

        fun onOAuthStatus(userId: String, push: MailOAuthStatusPushResponse)

        fun onMigrationChanged(userId: String, accountId: String)
    }

    private val accounts = CopyOnWriteArrayList<Account>()
    private val pendingOAuth = ConcurrentHashMap<String, Pair<TripartiteProvider, String>>()
    private val migrations = ConcurrentHashMap<String, Migration>()
    private val messages = ConcurrentHashMap<String, Message>()
    private val files = ConcurrentHashMap<String, StoredFile>()

    fun putMessage(message: Message) {
        messages[message.id] = message
    }

    fun message(id: String): Message? = messages[id]

    fun messages(folder: String): List<Message> = messages.values.filter { it.folder == folder }.sortedBy { it.sendAt }

    /** Keeps [draft] in the drafts, a new id given when it has none. */
    fun saveDraft(draft: Message): Message =
        draft.copy(id = draft.id.ifEmpty { UUID.randomUUID().toString() }, folder = FOLDER_DRAFT).also { messages[it.id] = it }

    /**
     * Sends [draft]: it leaves the drafts for the sent mails, or for the scheduled ones when it is to
     * go later. A mail with no recipient is refused.
     */
    fun send(draft: Message): Message {
        require(draft.to.size + draft.cc.size + draft.bcc.size > 0) { "a mail needs a recipient" }
        draft.attachments.forEach { require(files.containsKey(it)) { "no attachment $it" } }
        messages.remove(draft.id)
        val scheduled = draft.sendAt > System.currentTimeMillis()
        return draft.copy(id = draft.id.ifEmpty { UUID.randomUUID().toString() }, folder = if (scheduled) FOLDER_SCHEDULED else FOLDER_SENT,
            sendAt = if (scheduled) draft.sendAt else System.currentTimeMillis()).also { messages[it.id] = it }
    }

    /** Takes the file at [path] as an attachment named [name]. */
    fun upload(path: String, name: String): StoredFile {
        val file = java.io.File(path)
        require(file.isFile) { "no file $path" }
        return StoredFile(UUID.randomUUID().toString(), name, file.length(), path).also { files[it.token] = it }
    }

    fun file(token: String): StoredFile? = files[token]

    fun deleteFile(token: String) = files.remove(token) != null

    private val fileStates = ConcurrentHashMap<String, FileState>()

    /** What the server's checks found in the file [token]. */
    fun putFileState(token: String, state: FileState) {
        fileStates[token] = state
    }

    fun fileState(token: String): FileState? = fileStates[token]

    /** The large-attachment token of the file [token]: the same file, kept apart from the mail. */
    fun toLargeToken(token: String): String? = files[token]?.let { file ->
        StoredFile("large-" + file.token, file.name, file.size, file.path).also { files[it.token] = it }.token
    }

    /** Whether [address] may write outside the organisation; unknown addresses may. */
    fun canSendExternal(address: String): Boolean = accounts.firstOrNull { it.address.equals(address, true) }?.externalAllowed ?: true

    fun accounts(): List<Account> = accounts.toList()

    /** Adds the account, or replaces the one of the same address, and pushes the change. */
    fun putAccount(account: Account) {
        accounts.removeAll { it.address.equals(account.address, true) }
        accounts.add(account)
        pushHandler?.onAccountsChanged(userId)
    }

    /**
     * The provider's authorize link for the OAuth client given, with a state that [completeOAuth]
     * takes back; no client, no link.
     */
    fun oauthUrl(provider: TripartiteProvider, address: String?, clientId: String?, authorizeUrl: String?, redirectUri: String?): MailGetOAuthURLResponse {
        if (clientId.isNullOrEmpty() || authorizeUrl.isNullOrEmpty()) {
            return MailGetOAuthURLResponse(null, MailGetOAuthURLResponse.DeniedReason.NotConfigured)
        }
        val state = UUID.randomUUID().toString()
        pendingOAuth[state] = provider to address.orEmpty()
        val query = listOf("client_id" to clientId, "response_type" to "code", "redirect_uri" to redirectUri.orEmpty(),
            "login_hint" to address.orEmpty(), "state" to state)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        return MailGetOAuthURLResponse(authorizeUrl + (if ('?' in authorizeUrl) "&" else "?") + query, null)
    }

    /**
     * The provider sent the user back with [state]: the mailbox [address] is bound as an account and
     * the SUCCESS push goes out. False for a state that no link gave.
     */
    fun completeOAuth(state: String, address: String): Boolean {
        val (provider, _) = pendingOAuth.remove(state) ?: return false
        putAccount(Account("oauth-" + address.lowercase(), address, provider, true))
        pushHandler?.onOAuthStatus(userId, MailOAuthStatusPushResponse(MailOAuthStatusPushResponse.Status.SUCCESS, provider.name, address))
        return true
    }

    /** Logs in to the IMAP server [receiver] as [address]; a success binds the mailbox as an account. */
    fun imapLogin(address: String, password: String, provider: TripartiteProvider, receiver: ProtocolConfig): LoginResult {
        val result = checkImap(receiver, address, password)
        if (result == LoginResult.SUCCESS) putAccount(Account("imap-" + address.lowercase(), address, provider, true))
        return result
    }

    fun putMigration(migration: Migration) {
        migrations[migration.accountId] = migration
        pushHandler?.onMigrationChanged(userId, migration.accountId)
    }

    fun migration(accountId: String): Migration? = migrations[accountId]

    fun migrationById(migrationId: Long): Migration? = migrations.values.firstOrNull { it.state.migration_id == migrationId }

    /** Logs in to the old mailbox of [address]; the migration then goes on. */
    fun migrationLogin(address: String, password: String): MailIMAPMigrationLoginResponse {
        val migration = migrations.values.firstOrNull { it.address.equals(address, true) }
            ?: return MailIMAPMigrationLoginResponse(MailIMAPMigrationLoginResponse.MigrationLoginResult.AccountError)
        return when (checkImap(migration.oldServer, address, password)) {
            LoginResult.SUCCESS -> {
                putMigration(Migration(migration.accountId, IMAPMigrationState.Builder().status(IMAPMigrationState.StatusEnum.MIGRATING)
                    .imap_provider(migration.state.imap_provider).migration_id(migration.state.migration_id)
                    .auth_type(migration.state.auth_type).build(), address, migration.oldServer))
                MailIMAPMigrationLoginResponse(MailIMAPMigrationLoginResponse.MigrationLoginResult.Success)
            }
            else -> MailIMAPMigrationLoginResponse(MailIMAPMigrationLoginResponse.MigrationLoginResult.AccountError)
        }
    }

    private fun checkImap(server: ProtocolConfig, user: String, password: String): LoginResult {
        val protocol = if (server.ssl) "imaps" else "imap"
        val props = Properties().apply {
            put("mail.$protocol.connectiontimeout", "10000")
            put("mail.$protocol.timeout", "10000")
        }
        return try {
            Session.getInstance(props).getStore(protocol).use { it.connect(server.domain, server.port, user, password) }
            LoginResult.SUCCESS
        } catch (e: AuthenticationFailedException) {
            LoginResult.AUTH_FAILED
        } catch (e: MessagingException) {
            LoginResult.UNREACHABLE
        }
    }

    companion object {
        const val FOLDER_DRAFT = "DRAFT"
        const val FOLDER_SENT = "SENT"
        const val FOLDER_SCHEDULED = "SCHEDULED"
        const val FOLDER_INBOX = "INBOX"

        private val sdks = ConcurrentHashMap<String, MailSdk>()

        /** Where the engine delivers its pushes, set at the app's start. */
        @Volatile
        @JvmStatic
        var pushHandler: PushHandler? = null

        @JvmStatic
        fun of(userId: String): MailSdk = sdks.getOrPut(userId) { MailSdk(userId) }
    }
}
