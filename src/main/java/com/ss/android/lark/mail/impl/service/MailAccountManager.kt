/*
 * Keeps the user's mail accounts in one snapshot, info, which each read takes whole and each
 * change replaces. A refresh asks the API client for the list. apply then keeps the current and
 * primary ids while they are still in the list, or else falls back to the first account. It marks
 * the data loaded and pushes the snapshot, the current address and the current profile's settings
 * to their observers. A refresh asked for while the refreshing flag is up is queued, and one more
 * request follows the running one. switchAccount changes only the current id within the loaded
 * list, and reset empties the snapshot until the next load.
 */
package com.ss.android.lark.mail.impl.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.MailAccount
import com.ss.android.lark.mail.impl.entity.MailAccountEntry
import com.ss.android.lark.mail.impl.entity.MailAccountInfo
import com.ss.android.lark.mail.impl.entity.MailAccountInfo2
import com.ss.android.lark.mail.impl.entity.MailAddress
import com.ss.android.lark.mail.impl.entity.MailOAuthEvent
import com.ss.android.lark.mail.impl.entity.UserType
import com.ss.android.lark.mail.impl.message.preload.MessagePreloadState
import com.ss.android.lark.mail.impl.service.data.AbsDataManager
import com.ss.android.lark.mail.impl.validator.base.AccountFilter
import com.ss.android.lark.mail.userscope.utils.UserScope2
import livedata.CalcScrollPosConf
import stateholder.LobbyStateListenerHolder

/**
 * The user's mail accounts as the native core holds them: loaded once, reloaded on each push of a
 * change; the first account is the primary one and the current one until the user switches.
 */
class MailAccountManager(private val scope: UserScope2) : AbsDataManager(), MailAccountService {
    /**
     * Observers of the whole snapshot; the same object is returned by both getData and
     * getAccountLiveData.
     */
    private val data = CalcScrollPosConf<MailAccountInfo>(LobbyStateListenerHolder())
    /**
     * The current account's mail address, or an empty string when there is no current account.
     */
    private val address = MutableLiveData<String>()

    @Volatile
    private var info = MailAccountInfo(emptyList(), "", "", 0)

    /**
     * Set from outside through setActive; isReady needs both this flag and loaded.
     */
    @Volatile
    private var active = true

    @Volatile
    private var switching = false

    /** A refresh asked for while one runs; it runs once that one ends, so no change is missed. */
    @Volatile
    private var refreshAgain = false

    /** Callers who asked for a refresh while one ran; the rerun reports to them. */
    private val waiting = mutableListOf<LoadCallback<MailAccountInfo>>()

    /**
     * Example: with current B, primary A and a new list [C, A], B is gone, so current becomes C,
     * while A stays primary. An empty list sets both ids to empty strings.
     */
    private fun apply(accounts: List<MailAccount>) {
        val old = info
        val current = old.currentAccountId.takeIf { id -> accounts.any { it.getAccountId() == id } } ?: accounts.firstOrNull()?.getAccountId().orEmpty()
        val primary = old.primaryAccountId.takeIf { id -> accounts.any { it.getAccountId() == id } } ?: accounts.firstOrNull()?.getAccountId().orEmpty()
        info = MailAccountInfo(accounts, current, primary, System.currentTimeMillis())
        // Both flags are set before the posts, so any observer woken by them sees the data as
        // loaded.
        loaded = true
        MessagePreloadState.preloadCompleted = true
        // postValue lets this run off the main thread; observers get the value later on the main
        // thread, and only the latest one when several are posted before delivery.
        data.postValue(info)
        address.postValue(getCurrentAccount()?.mailAddress.orEmpty())
        // The second argument tells whether the current account is the primary one.
        getCurrentProfile()?.let { Watchers.notifySettingChanged(it.getSetting(), current == primary) }
    }

    fun currentAccountId(): String = info.currentAccountId

    fun primaryAccountId(): String = info.primaryAccountId

    fun getAccount(): MailAccount? = getCurrentAccount()

    /** The current account is the user's primary one. */
    fun isMainAccount(): Boolean = info.currentAccountId == info.primaryAccountId

    /** Free binding is needed while the user has no linked mailbox. */
    fun isFreeBindRequired(): Boolean = info.accounts.none { it.isActive && it.status != MailAccount.STATUS_UNBOUND }

    /** A login page stays open after an account change that still left no mailbox linked. */
    fun shouldKeepPage(): Boolean = isFreeBindRequired()

    fun switchAccount(accountId: String, callback: IGetDataCallback<Boolean>) {
        // Only an id in the loaded list can be chosen; otherwise the callback gets an error and
        // nothing changes.
        if (!hasAccount(accountId)) {
            callback.onError(Entity.ErrorResult("no account $accountId"))
            return
        }
        switching = true
        // Only the current id changes; the account list, primary id and sync time stay as they
        // were.
        info = info.copy(currentAccountId = accountId)
        switching = false
        data.postValue(info)
        address.postValue(getCurrentAccount()?.mailAddress.orEmpty())
        getCurrentProfile()?.let { Watchers.notifySettingChanged(it.getSetting(), accountId == info.primaryAccountId) }
        callback.onSuccess(true)
    }

    override fun countAccountsMatching(validator: AccountFilter<MailAccount>): Int = info.accounts.count { validator.accept(it) }

    /**
     * The filter decides each match; indexOfFirst gives -1 when no account matches.
     */
    override fun findAccountIndex(accounts: List<MailAccount>, validator: AccountFilter<MailAccount>): Int = accounts.indexOfFirst { validator.accept(it) }

    override fun getAccountById(accountId: String?): MailAccount? = info.accounts.firstOrNull { it.getAccountId() == accountId }

    override fun getCurrentAccount(): MailAccount? = getAccountById(info.currentAccountId)

    override fun getAccountIds(): List<String> = info.accounts.map { it.getAccountId() }

    override fun getCurrentInfo(): MailAccountInfo = info

    override fun getAccountProfile(): MailAccountInfo2? = getCurrentProfile()

    override fun getCurrentProfile(): MailAccountInfo2? = getProfileById(info.currentAccountId)

    override fun getProfileById(accountId: String?): MailAccountInfo2? =
        getAccountById(accountId)?.let { MailAccountInfo2(it, MailOAuthEvent(it.getAccountId(), it.externalAllowed)) }

    override fun getCurrentAddress(): MailAddress? = getCurrentAccount()?.let { MailAddress.Builder().withAddress(it.mailAddress).build() }

    override fun getCurrentUserId(): String = scope.session.userId

    override fun getAccountName(): String = getCurrentAccount()?.mailAddress.orEmpty()

    /**
     * The text before '@'; an address without '@' is returned whole, and no current account gives
     * an empty string.
     */
    override fun getAccountDisplayName(): String = getAccountName().substringBefore('@')

    override fun getDefaultAccountName(): String = getAccountById(info.primaryAccountId)?.mailAddress.orEmpty()

    /**
     * Any loaded account, whatever its status, makes the user a third-party client user.
     */
    override fun getUserType(): UserType = if (info.accounts.isEmpty()) UserType.NEW_USER else UserType.TRIPARTITE_CLIENT

    /**
     * False both for a shared account and when there is no current account.
     */
    override fun isBusinessAccount(): Boolean = getCurrentAccount()?.isShareAccount() == false

    override fun getLastSyncTime(): Long = info.syncTime

    override fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * Entries that are not MailAccount are dropped before apply.
     */
    override fun updateAccounts(accounts: List<MailAccountEntry>) = apply(accounts.filterIsInstance<MailAccount>())

    override fun isLoaded(): Boolean = loaded

    override fun loadAccount(params: LoadParams?, callback: LoadCallback<MailAccountInfo>?, traceId: String?): Boolean {
        // Already loaded and not forced: the cached snapshot is handed back at once, and false
        // tells the caller that no request started.
        if (loaded && params?.force != true) {
            callback?.onLoaded(info)
            return false
        }
        return refreshAccount(callback)
    }

    override fun refreshAccount(callback: LoadCallback<MailAccountInfo>?): Boolean {
        // While a request runs, the call is remembered: refreshAgain asks for one rerun and the
        // callback waits in the list, so the rerun answers it with newer data than the running
        // request.
        if (refreshing) {
            refreshAgain = true
            callback?.let { synchronized(waiting) { waiting.add(it) } }
            return false
        }
        refreshing = true
        refreshAgain = false
        // Takes the callbacks queued during the previous request, and this request answers them;
        // the copy and clear happen under the list's lock, so a callback added meanwhile is
        // neither lost nor answered twice.
        val waiters = synchronized(waiting) { waiting.toList().also { waiting.clear() } }
        scope.getApiClient().getAccounts(object : IGetDataCallback<List<MailAccount>> {
            override fun onSuccess(data: List<MailAccount>) {
                // The flag drops before the callbacks run, so a refresh asked for from inside them
                // starts a new request instead of queuing.
                refreshing = false
                apply(data)
                callback?.onLoaded(info)
                waiters.forEach { it.onLoaded(info) }
                // The rerun has no callback of its own; it answers the callers queued meanwhile.
                if (refreshAgain) refreshAccount(null)
            }

            override fun onError(err: Entity.ErrorResult) {
                refreshing = false
                callback?.onError(err)
                waiters.forEach { it.onError(err) }
                // An error still triggers the queued rerun, so the waiting callers get an answer
                // from a later request.
                if (refreshAgain) refreshAccount(null)
            }
        })
        return true
    }

    override fun getData(): CalcScrollPosConf<MailAccountInfo> = data

    override fun getAccountLiveData(): LiveData<MailAccountInfo> = data

    override fun getAddressLiveData(): LiveData<String> = address

    override fun clearCache() = reset()

    override fun logout() = reset()

    /**
     * Only the snapshot and the loaded flag are cleared; both live data objects keep their last
     * values until the next apply.
     */
    override fun reset() {
        info = MailAccountInfo(emptyList(), "", "", 0)
        loaded = false
    }

    override fun isInitialized(): Boolean = loaded

    /**
     * Loaded data alone is not enough; setActive(false) also makes this false.
     */
    override fun isReady(): Boolean = loaded && active

    /**
     * An unbound current account counts as an expired token; no current account gives false.
     */
    override fun isTokenExpired(): Boolean = getCurrentAccount()?.status == MailAccount.STATUS_UNBOUND

    override fun isSignedIn(): Boolean = !isFreeBindRequired()

    override fun hasMultipleAccounts(): Boolean = info.accounts.size > 1

    override fun hasAccount(accountId: String?): Boolean = getAccountById(accountId) != null

    /**
     * Addresses are compared ignoring case; a null address matches no account.
     */
    override fun verifyAccount(address: String?, iGetDataCallback: IGetDataCallback<Boolean>) =
        iGetDataCallback.onSuccess(info.accounts.any { it.mailAddress.equals(address, true) })

    override fun isRefreshing(): Boolean = refreshing

    override fun isSwitching(): Boolean = switching
}
