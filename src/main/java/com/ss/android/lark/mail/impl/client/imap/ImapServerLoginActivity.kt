/*
 * Hosts the third-party mail login screen. onCreate reads the provider, the advanced and rebind
 * flags and any prefilled address and code from the intent. It then picks a layout and a login
 * view, builds a LoginConfig and a LoginFlowController, and calls create() on it. In advanced
 * mode, pressing back returns the current address and code as the result, and request code 100
 * delivers such a result to the controller in onActivityResult. Configuration contexts pass
 * through a language hook and then a font-scale hook, and onStop runs through stopAndPreDraw.
 */
package com.ss.android.lark.mail.impl.client.imap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.larksuite.framework.utils.CollectionUtils
import com.ss.android.lark.forsetiutils.RallavoUtils
import com.ss.android.lark.language.service.impl.LanguageSettings
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfig
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfigFactory
import com.ss.android.lark.mail.impl.entity.ImapAccountInfo
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import fontscale.FontScaleConfig
import fontsize.FontSizeManager
import languagehook.HookManager

open class ImapServerLoginActivity : BaseMailFragmentActivity() {

    /**
     * Built in initLoginFlow and destroyed and cleared in onDestroy; later callbacks check it for
     * null.
     */
    private var loginFlowController: LoginFlowController? = null
    private lateinit var providerConfig: TripartiteProviderConfig
    private var provider: TripartiteProvider? = null
    private var advancedMode: Boolean = false
    private var rebindMode: Boolean = false
    private var accountInfo: ImapAccountInfo? = null

    /**
     * Chains applyLanguageConfiguration and then the font-scale override, both in the companion
     * object.
     */
    open override fun createConfigurationContext(overrideConfiguration: Configuration): Context =
        applyFontScaleConfiguration(this, overrideConfiguration)

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Companion functions cannot call super on the activity, so this wrapper and callSuperOnStop
     * do it for them.
     */
    open fun superCreateConfigurationContext(overrideConfiguration: Configuration): Context =
        super.createConfigurationContext(overrideConfiguration)

    open fun callSuperOnStop() = super.onStop()

    override fun getPageName(): String {
        // the alias of this page
        return "imap_client_login"
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives null because the cast is to a nullable type.
        provider = intent.getSerializableExtra("default_provider_config") as TripartiteProvider?
        providerConfig = TripartiteProviderConfigFactory.getConfig(provider)
        advancedMode = intent.getBooleanExtra("intent_advanced_key", false)
        rebindMode = intent.getBooleanExtra("intent_rebind_key", false)

        val address = intent.getStringExtra("intent_advanced_address_key")
        val code = intent.getStringExtra("intent_advanced_code_key")

        // 有输入信息时构造账号信息，确保输入信息可以回显
        if (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(code)) {
            accountInfo = ImapAccountInfo().also {
                it.setAddress(address)
                it.setCode(code)
                it.setNewBind(!rebindMode)
                it.setAdvancedMode(advancedMode)
            }
        }

        // Advanced mode uses the settings layout, and initWindow styles the window by the same
        // flag.
        setContentView(
            if (advancedMode) {
                R.layout.mail_imap_server_account_advanced_setting_layout
            } else {
                R.layout.mail_imap_server_login_activity_layout
            }
        )
        initWindow()
        initLoginFlow()
    }

    override fun onStop() {
        // super.onStop() is reached only through stopAndPreDraw, which calls callSuperOnStop
        // first.
        stopAndPreDraw(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginFlowController?.let {
            it.destroy()
            loginFlowController = null
        }
    }

    private fun initLoginFlow() {
        val loginView: LoginView
        // A null accountInfo gives an empty address; the code is handled the same way below.
        val currentAddress = accountInfo.let { if (it != null) it.getAddress() else "" }
        // The advanced view gets the rebind flag as its bind-mode flag, while the normal view gets
        // the service collections and the provider.
        loginView = if (advancedMode) {
            ImapServerAccountAdvancedSettingView(
                activity = this,
                isOutLookBindMode = rebindMode,
                address = currentAddress,
                pwd = accountInfo.let { if (it != null) it.getCode() else "" }
            )
        } else {
            ImapServerLoginView(
                serviceCollections = mailUserServiceCollections,
                activity = this,
                provider = provider,
                rebindAndViaTokenMode = rebindMode,
                currentAddress = currentAddress,
                isSupportMigration = isSupportedProvider(provider)
            )
        }
        // The language flag is read from the user scope at build time.
        val loginConfig = LoginConfig(
                providerConfig = providerConfig,
                advancedMode = advancedMode,
                accountInfo = accountInfo,
                isLanguageSetting = mailUserServiceCollections.isLanguageSetting()
        )
        loginFlowController = LoginFlowController(
                serviceCollections = mailUserServiceCollections,
                loginConfig = loginConfig,
                loginView = loginView,
                activity = this,
        )
        // Assigned on the line above, so the non-null assertion holds.
        loginFlowController!!.create()
    }

    /**
     * Null and any provider outside supportedProviders return false.
     */
    private fun isSupportedProvider(provider: TripartiteProvider?): Boolean {
        return when (provider) {
            null -> false
            in supportedProviders -> true
            else -> false
        }
    }

    private fun initWindow() {
        // Both branches draw the system bar background and clear translucent status. Advanced mode
        // paints the status bar with the base background color; the login layout instead gets a
        // drawable window background and a transparent status bar.
        if (advancedMode) {
            with(window) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                setStatusBarColorSafely(window, UIHelper.getColor(R.color.bg_base))
            }
        } else {
            window.setBackgroundDrawableResource(R.drawable.mail_login_bg)
            with(window) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                setStatusBarColorSafely(window, UIHelper.getColor(R.color.transparent))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginFlowController?.let {
            // 高级设置页返回的结果
            if (requestCode == 100) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val address = data.getStringExtra("intent_advanced_address_key")
                    val pwd = data.getStringExtra("intent_advanced_code_key")
                    it.onAdvancedSettingResult(address, pwd)
                }
                return
            }
        }
    }

    override fun onBackPressed() {
        loginFlowController?.let {
            // Puts the current address and code under the same keys that onActivityResult reads
            // for request 100.
            if (advancedMode) {
                val intent = Intent()
                intent.putExtra("intent_advanced_address_key", it.getCurrentAddress())
                intent.putExtra("intent_advanced_code_key", it.getCurrentCode())
                setResult(Activity.RESULT_OK, intent)
            }
        }
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result. The controller hears about the exit afterwards.
        super.onBackPressed()
        loginFlowController?.onPageExit()
    }

    companion object {
        /**
         * Only these three providers make isSupportedProvider true, which turns on migration
         * support in the normal login view.
         */
        private val supportedProviders = CollectionUtils.asList(
            TripartiteProvider.Tencent,
            TripartiteProvider.NetEase,
            TripartiteProvider.Ali
        )

        /**
         * 设置状态栏颜色；Rallavo 开关开启且窗口的 context 为 MainActivity 时只记录日志，不修改颜色
         * @param window 目标窗口
         * @param statusBarColor 状态栏颜色
         */
        @JvmStatic
        fun setStatusBarColorSafely(window: Window, statusBarColor: Int) {
            // Only the simple class name is compared, so any class named MainActivity matches,
            // whatever its package.
            val contextName = window.context::class.java.simpleName
            val rallavoLobe = RallavoUtils
            // When the Rallavo hook is on and the window belongs to a class named MainActivity,
            // the color is left alone and only a log with a stack trace is written.
            if (rallavoLobe.isHookEnabled() && "MainActivity" == contextName) {
                val message = "intercept setStatusBarColor，this window's context: $contextName"
                Log.i("Rallavo_hook", message)
                // A new Throwable is logged only to record the caller's stack.
                Log.i("Rallavo_hook", android.util.Log.getStackTraceString(Throwable()))
            } else {
                window.statusBarColor = statusBarColor
            }
        }

        @JvmStatic
        fun stopAndPreDraw(activity: ImapServerLoginActivity) {
            activity.callSuperOnStop()
            // The pre-draw pass runs only when EnterTransitionCrashOptimizer holds a context, and
            // any throwable from it is swallowed so onStop completes.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }

        @JvmStatic
        fun applyLanguageConfiguration(activity: ImapServerLoginActivity,
                                       overrideConfiguration: Configuration): Context {
            // The default language returns the plain context; otherwise the context is recorded by
            // the hook tracker and returned wrapped.
            val context = activity.superCreateConfigurationContext(overrideConfiguration)
            if (LanguageSettings.isDefaultLanguage()) {
                return context
            } else {
                HookManager.getInstance().getTracker().record("lancet_hook_create_configuration", context)
                Log.i("LanguageHooker", "hook createConfigurationContext")
                return HookManager.getInstance().getWrapper().wrap(context)
            }
        }

        @JvmStatic
        fun applyFontScaleConfiguration(activity: ImapServerLoginActivity,
                                        overrideConfiguration: Configuration): Context {
            // The language step runs first, so the font scale is applied to the possibly wrapped
            // context.
            val context = applyLanguageConfiguration(activity, overrideConfiguration)
            if (!FontScaleConfig.holder.isEnabled()) {
                return context
            }
            // For example, a multiplier of 1.3 sets fontScale to 1.3, and updateConfiguration then
            // applies it with the current display metrics. Null resources or a null configuration
            // leave the context unchanged.
            val multiplier = FontSizeManager.getInstance().getMultiplier()
            Log.i("FontSizeLancetHooker", "hook createConfigurationContext for font")
            context.resources?.run {
                configuration?.apply {
                    this.fontScale = multiplier
                }
                if (configuration != null) {
                    this.updateConfiguration(configuration, displayMetrics)
                }
            }
            return context
        }
    }
}
