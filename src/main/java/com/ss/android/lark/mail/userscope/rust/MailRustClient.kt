package com.ss.android.lark.mail.userscope.rust

import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.bytedance.lark.pb.email.client.v1.MailIMAPMigrationLoginResponse
import com.bytedance.lark.pb.email.client.v1.MailImapMigrationGetAuthInfoResponse
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.sdk.mail.MailSdk
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import callback.ResultCallback
import com.bytedance.lark.pb.email.client.v1.MailCanSendExternalResponse
import com.bytedance.lark.pb.email.client.v1.MailGetScheduleMessageCountResponse
import com.bytedance.lark.rustclient.api.RustResponse
import com.ss.android.lark.mail.impl.entity.MailAddress
import com.ss.android.lark.mail.impl.entity.MailAttachment
import com.ss.android.lark.mail.impl.entity.MailDraft
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.mail.impl.entity.LoginInfo
import com.ss.android.lark.mail.impl.entity.MailAccount
import com.ss.android.lark.mail.impl.settings.appconfig.MailOauthClientConfig
import com.ss.android.lark.mail.impl.utils.HandlerUtils
import com.ss.android.lark.mail.userscope.utils.UserScope2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One user's requests to the native core's mail engine: each runs off the main thread and answers
 * on it.
 */
class MailRustClient(private val scope: UserScope2) {
    private val sdk get() = MailSdk.of(scope.session.userId)

    /** Loads the accounts that the engine already holds. */
    fun start() = scope.accountManager().refreshAccount(null)

    fun getAccounts(callback: IGetDataCallback<List<MailAccount>>) = request(callback) { sdk.accounts().map(::toAccount) }

    private fun toAccount(account: MailSdk.Account) =
        MailAccount(account.id, account.address, account.provider, MailAccount.STATUS_NORMAL, true, false, account.externalAllowed)

    /** The OAuth link of [provider], made for the OAuth client that the settings give it. */
    fun getOAuthUrl(provider: TripartiteProvider, address: String?, callback: IGetDataCallback<MailGetOAuthURLResponse>) = request(callback) {
        val client = SettingManager.getInstance().get(MailOauthClientConfig::class.java)?.find(provider.name)
        sdk.oauthUrl(provider, address, client?.clientId, client?.authorizeUrl, client?.redirectUri)
    }

    /** Logs in to the IMAP server of [info]; the account is answered when the server took the code. */
    fun login(info: LoginInfo, callback: IGetDataCallback<MailAccount>) = request(callback) {
        when (sdk.imapLogin(info.address, info.autoCode, info.provider, info.receiver)) {
            MailSdk.LoginResult.SUCCESS -> toAccount(sdk.accounts().first { it.address.equals(info.address, true) })
            MailSdk.LoginResult.AUTH_FAILED -> throw LoginException(LoginException.AUTH_FAILED, "the server refused the address or code")
            MailSdk.LoginResult.UNREACHABLE -> throw LoginException(LoginException.UNREACHABLE, "the server could not be reached")
        }
    }

    fun getMigrationState(accountId: String): IMAPMigrationState? = sdk.migration(accountId)?.state

    fun getMigrationAuthInfo(migrationId: Long, address: String, callback: IGetDataCallback<MailImapMigrationGetAuthInfoResponse>) = request(callback) {
        val migration = sdk.migrationById(migrationId) ?: throw IllegalArgumentException("no migration $migrationId")
        val provider = if (migration.state.imap_provider.contains("o365", true) || migration.state.imap_provider == "Office365")
            TripartiteProvider.Office365 else TripartiteProvider.OTHER
        val client = SettingManager.getInstance().get(MailOauthClientConfig::class.java)?.find(provider.name)
        MailImapMigrationGetAuthInfoResponse(sdk.oauthUrl(provider, address, client?.clientId, client?.authorizeUrl, client?.redirectUri).oauth_url)
    }

    fun migrationLogin(address: String, password: String, callback: IGetDataCallback<MailIMAPMigrationLoginResponse>) =
        request(callback) { sdk.migrationLogin(address, password) }

    /** The mail [id] that the engine holds. */
    fun getMessage(id: String, callback: IGetDataCallback<MailSdk.Message>) =
        request(callback) { sdk.message(id) ?: throw IllegalArgumentException("no mail $id") }

    /** Stores [draft]; the answer is the id it is kept under. */
    fun saveDraft(draft: MailDraft, callback: IGetDataCallback<String>?) = request(callback) { sdk.saveDraft(toMessage(draft)).id }

    /** Sends [draft]; the answer is the id of the sent mail. */
    fun send(draft: MailDraft, callback: IGetDataCallback<String>?) = request(callback) { sdk.send(toMessage(draft)).id }

    private fun toMessage(draft: MailDraft) = MailSdk.Message(draft.draftId.orEmpty(), MailSdk.FOLDER_DRAFT,
        draft.from?.address.orEmpty(), draft.to.map { it.address }, draft.cc.map { it.address }, draft.bcc.map { it.address },
        draft.subject, draft.html, draft.attachments.mapNotNull { it.token }, draft.scheduleTime)

    /** The attachments of the mail [mailId]. */
    fun getAttachments(callback: ResultCallback<List<MailAttachment>>, mailId: String) = request(adapt(callback)) {
        val message = sdk.message(mailId) ?: throw IllegalArgumentException("no mail $mailId")
        message.attachments.mapNotNull { sdk.file(it) }.map(::toAttachment)
    }

    /** Uploads the file at [path] as [name]; the answer is the attachment, its token set. */
    fun upload(path: String, name: String, callback: IGetDataCallback<MailAttachment>) = request(callback) { toAttachment(sdk.upload(path, name)) }

    fun deleteAttachment(token: String, callback: IGetDataCallback<Boolean>?) = request(callback) { sdk.deleteFile(token) }

    private fun toAttachment(file: MailSdk.StoredFile) = MailAttachment().apply {
        attachmentId = file.token
        fileName = file.name
        fileSize = file.size
        token = file.token
        localPath = file.path
    }

    /** Whether [address] may write outside the organisation; sent with the next [flush]. */
    fun queryCanSendExternal(callback: ResultCallback<MailCanSendExternalResponse>, address: MailAddress) {
        pending.add { request(adapt(callback)) { MailCanSendExternalResponse(sdk.canSendExternal(address.address)) } }
    }

    /** Sends the requests queued since the last flush. */
    fun flush() {
        while (true) pending.poll()?.invoke() ?: return
    }

    /** How many mails wait for their scheduled time. */
    fun getScheduleMessageCount(callback: IGetDataCallback<RustResponse>) =
        request(callback) { RustResponse(MailGetScheduleMessageCountResponse(sdk.messages(MailSdk.FOLDER_SCHEDULED).size.toLong()), null) }

    /** The risk found in each of [tokens]. */
    fun getRiskTags(tokens: List<String>, callback: IGetDataCallback<com.ss.android.lark.pb.compliance.MGetRiskTagByTokenResponse>) = request(callback) {
        com.ss.android.lark.pb.compliance.MGetRiskTagByTokenResponse(tokens.map { token ->
            com.ss.android.lark.pb.compliance.MGetRiskTagByTokenResponse.FileRiskTag(token, sdk.fileState(token)?.risky == true, false)
        })
    }

    /** The banned state of each of [tokens] that the server's checks found anything in. */
    fun getBannedInfo(tokens: List<String>, callback: IGetDataCallback<com.ss.android.lark.pb.mails.GetLargeAttachmentBannedInfoResponse>) = request(callback) {
        com.ss.android.lark.pb.mails.GetLargeAttachmentBannedInfoResponse(tokens.mapNotNull { token ->
            sdk.fileState(token)?.let { state ->
                val status = when {
                    state.deleted -> com.ss.android.lark.pb.mails.LargeAttachmentStatus.DELETED
                    state.banned -> com.ss.android.lark.pb.mails.LargeAttachmentStatus.BANNED
                    else -> com.ss.android.lark.pb.mails.LargeAttachmentStatus.DEFAULT
                }
                token to com.ss.android.lark.pb.mails.BannedInfo(state.banned, state.owner, status, status, state.banned && !state.owner)
            }
        }.toMap())
    }

    /** The large-attachment token of each of [tokens]. */
    fun translateTokens(tokens: List<String>, callback: IGetDataCallback<com.bytedance.lark.pb.email.client.v1.MailTranslateLargeTokenResponse>) = request(callback) {
        com.bytedance.lark.pb.email.client.v1.MailTranslateLargeTokenResponse(tokens.mapNotNull { t -> sdk.toLargeToken(t)?.let { t to it } }.toMap())
    }

    /** The size of each mail in [mailIds], as attached EML files: its body's bytes and its attachments' sizes. */
    fun getEmlSizes(mailIds: List<String>, callback: IGetDataCallback<com.ss.android.lark.pb.mails.BatchGetEMLSizeResponse>) = request(callback) {
        com.ss.android.lark.pb.mails.BatchGetEMLSizeResponse(mailIds.mapNotNull { id ->
            sdk.message(id)?.let { id to it.html.toByteArray().size + it.attachments.sumOf { token -> sdk.file(token)?.size ?: 0L } }
        }.toMap())
    }

    /** The device file of the attachment [token]; the engine keeps files on the device, so none is downloaded. */
    fun download(token: String, callback: IGetDataCallback<com.bytedance.lark.pb.email.client.v1.MailDownloadFileResponse>) = request(callback) {
        val file = sdk.file(token) ?: throw IllegalArgumentException("no attachment $token")
        com.bytedance.lark.pb.email.client.v1.MailDownloadFileResponse(token, file.path)
    }

    private val pending = java.util.concurrent.ConcurrentLinkedQueue<() -> Unit>()

    private fun <T> adapt(callback: ResultCallback<T>) = object : IGetDataCallback<T> {
        override fun onSuccess(data: T) = callback.onSuccess(data)

        override fun onError(err: Entity.ErrorResult) = callback.onError(err)
    }

    private fun <T> request(callback: IGetDataCallback<T>?, call: () -> T) {
        executor.execute {
            val result = runCatching(call)
            HandlerUtils.post {
                result.onSuccess { callback?.onSuccess(it) }
                    .onFailure { callback?.onError(Entity.ErrorResult(it as? Exception ?: Exception(it))) }
            }
        }
    }

    /** Why a login failed: [code] is [AUTH_FAILED] or [UNREACHABLE]. */
    class LoginException(val code: Int, message: String) : Exception(message) {
        companion object {
            const val AUTH_FAILED = 1
            const val UNREACHABLE = 2
        }
    }

    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
