package com.ss.android.lark.mail.userscope.utils

import androidx.lifecycle.Observer
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle
import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.mail.impl.MailEventCenter
import com.ss.android.lark.mail.impl.action.AbsChangeMailAction
import com.ss.android.lark.mail.impl.utils.PrefsStore
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.service.ActionService
import com.ss.android.lark.mail.impl.service.MailAccountManager
import com.ss.android.lark.mail.impl.service.MailAccountService
import com.ss.android.lark.mail.impl.service.MailClientService
import com.ss.android.lark.mail.impl.service.MigrationManager
import com.ss.android.lark.mail.userscope.rust.MailRustClient
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.LarkContext
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One signed-in user's mail services: the native core's mail client, the accounts, the client mode,
 * change actions, IMAP migration, feature gates and the user's own storage.
 */
class UserScope2(val session: UserSession) {
    private val apiClient = MailRustClient(this)
    private val featureGating = MailFeatureGating()
    private val accountManager = MailAccountManager(this)
    private val mailClientService = MailClientService(this)
    private val actionService = ActionService(this)
    private val migrationManager = MigrationManager(this)
    private val storage = UserStorage(session.userId)
    private val composeModule = ComposeModule(this)
    private val eventCenter = MailEventCenter()
    private val addressRepository = AddressRepository(this)
    private val nameProvider = NameProvider(this)
    private val downloadManager = DownloadManager()
    private val composeSettings = ComposeSettings(this)

    init {
        mailClientService.register()
        apiClient.start()
    }

    fun getApiClient(): MailRustClient = apiClient

    fun getAccountService(): MailAccountService = accountManager

    fun accountManager(): MailAccountManager = accountManager

    fun getMailClientService(): MailClientService = mailClientService

    fun getActionService(): ActionService = actionService

    fun migrationManager(): MigrationManager = migrationManager

    fun getFeatureGating(): MailFeatureGating = featureGating

    fun getFeatureObservers(): MailFeatureGating = featureGating

    fun storage(): UserStorage = storage

    fun getComposeModule(): ComposeModule = composeModule

    fun getEventCenter(): MailEventCenter = eventCenter

    fun getAddressRepository(): AddressRepository = addressRepository

    fun getNameProvider(): NameProvider = nameProvider

    fun getDownloadManager(): DownloadManager = downloadManager

    fun getMailSettings(): ComposeSettings = composeSettings

    fun aiSettings(): ComposeSettings = composeSettings

    fun getAccountConfig(): ComposeSettings = composeSettings

    fun getComposeConfig(): ComposeSettings = composeSettings

    fun getDisplaySettings(): ComposeSettings = composeSettings

    fun getFeatureConfig(): ComposeSettings = composeSettings

    fun getSignatureConfig(): ComposeSettings = composeSettings

    fun getThirdClientSettings(): ComposeSettings = composeSettings

    fun getUserScopeDepend(): ComposeSettings = composeSettings

    fun getWebViewSettings(): ComposeSettings = composeSettings

    fun getSettingProvider(): ComposeSettings = composeSettings

    /** The user's settings store, where screens note what is still to be shown. */
    fun settingService(): UserKv = storage.userKv()

    fun environment(): Environment = Environment

    /** Actions run here, then the action service tells its listeners. */
    fun getActionExecutor(): ActionExecutor = ActionExecutor

    fun getEventRecorder(): NewStatistics = NewStatistics

    fun accountContext(): UserScope2 = this

    /** True when the app shows Chinese, whose help pages the login screens then open. */
    fun isLanguageSetting(): Boolean =
        LarkContext.getApplication().resources.configuration.locales[0].language == Locale.CHINESE.language

    object Environment {
        fun isForeground(): Boolean = ApplicationLifecycle.isForeground()
    }

    object ActionExecutor {
        fun execute(scope: UserScope2, action: AbsChangeMailAction) {
            action.execute(scope)
            scope.getActionService().notifyListeners(action)
        }
    }
}

/**
 * The user's mail gates: the app's gate of the same key, unless the user's scope sets its own; each
 * observer of a key hears it change.
 */
class MailFeatureGating {
    private val overrides = ConcurrentHashMap<String, Boolean>()
    private val observers = ConcurrentHashMap<String, CopyOnWriteArrayList<Observer<Boolean>>>()

    fun isEnabled(key: String): Boolean = overrides[key] ?: FeatureGating.getInstance().isCurrentEnable(key)

    fun isStaticEnabled(key: String): Boolean = overrides[key] ?: FeatureGating.getInstance().isEnable(key)

    fun set(key: String, enabled: Boolean) {
        overrides[key] = enabled
        observers[key]?.forEach { it.onChanged(enabled) }
    }

    fun observe(key: String, observer: Observer<Boolean>) {
        observers.getOrPut(key) { CopyOnWriteArrayList() }.addIfAbsent(observer)
    }

    /** Whether recipient fields suggest contacts as the user types. */
    fun isRecipientEnhanceEnabled(): Boolean = isEnabled("larkmail.cli.recipient_enhance")

    fun removeObserver(key: String, observer: Observer<Boolean>) {
        observers[key]?.remove(observer)
    }
}

/** The user's own storage. */
class UserStorage(private val userId: String) {
    private val kv = UserKv("mail_user_$userId")

    fun userKv(): UserKv = kv

    /** The user's mail preferences file, which keeps objects as JSON. */
    fun getPreferences(): PrefsStore = PrefsStore(LarkContext.getApplication().getSharedPreferences("mail_prefs_$userId", android.content.Context.MODE_PRIVATE))
}

/** A key-value store kept in the user's own preferences file. */
class UserKv(private val name: String) {
    private val prefs get() = LarkContext.getApplication().getSharedPreferences(name, android.content.Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
