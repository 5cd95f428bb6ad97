package com.ss.android.lark.mail.userscope.rust

import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.bytedance.lark.pb.email.client.v1.MailIMAPMigrationLoginResponse
import com.bytedance.lark.pb.email.client.v1.MailImapMigrationGetAuthInfoResponse
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.sdk.mail.MailSdk
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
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
