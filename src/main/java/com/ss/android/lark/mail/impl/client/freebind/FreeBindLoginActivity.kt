/*
 * Hosts the free-bind login screen: it styles the window, fills the provider list through
 * FreeBindListAdapter and shows the returned bind link in a BindLinkHelper panel. onCreate sets
 * the layout, the window and the views in that order, then registers two watchers that onDestroy
 * removes. Either watcher can close the screen: one does so when an OAuth push reports SUCCESS,
 * the other on any mail event once the account manager no longer requires free bind. Configuration
 * contexts are wrapped for the chosen app language and, when enabled, scaled to the app font size.
 */
package com.ss.android.lark.mail.impl.client.freebind

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.forsetiutils.RallavoUtils
import com.ss.android.lark.language.service.impl.LanguageSettings
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.MailOAuthEvent
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.navigation.MailNavigator
import com.ss.android.lark.mail.impl.utils.HandlerUtils
import com.ss.android.lark.mail.impl.utils.MailStringUtils
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import com.ss.android.lark.passportc.convention.SessionConvention
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.listener.OnSingleClickListener

import fontscale.FontScaleConfig
import fontsize.FontSizeManager
import languagehook.HookManager
import lh4.BindLinkHelper
import p17.ErrorReporter
import wk4.MailEventListener
import wk4.OAuthStatusListener
import wl4.SpaceItemDecoration

/**
 * 免绑定登录页面
 */
class FreeBindLoginActivity : BaseMailFragmentActivity() {

    /**
     * rootLayout must be assigned here because ensureBindHelper reads it later; showFreeBindLayout
     * returns early when the free-bind container is missing.
     */
    private fun initViews() {
        findViewById<View>(R.id.mail_login_activity_back_button).setOnClickListener { onBackClicked(it) }
        rootLayout = findViewById(R.id.mail_login_activity_layout)
        showFreeBindLayout(this, findViewById(R.id.home_oauth_free_bind))
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * The third push argument is ignored; only status and type are passed on.
     */
    private val statusListener = OAuthStatusListener { status, type, _ ->
        onOAuthStatusPushed(status, type)
    }

    /**
     * The check and finish go through HandlerUtils.runOnUiThread, so finishing happens on the UI
     * thread whatever thread delivered the push. Statuses other than SUCCESS leave the screen
     * open, and type is unused.
     */
    private fun onOAuthStatusPushed(status: MailOAuthStatusPushResponse.Status, type: String) {
        HandlerUtils.runOnUiThread(Runnable {
            if (MailOAuthStatusPushResponse.Status.SUCCESS == status) {
                closeActivity()
            }
        })
    }

    private val eventWatcher: MailEventListener = MailEventListener { event, isInPrimaryThread ->
        onMailEvent(event, isInPrimaryThread)
    }

    /**
     * Neither the event nor the thread flag is inspected; every event re-reads isFreeBindRequired,
     * and the screen closes as soon as it returns false.
     */
    private fun onMailEvent(event: MailOAuthEvent, isPrimary: Boolean) {
        if (!mailUserServiceCollections.accountManager().isFreeBindRequired()) {
            closeActivity()
        }
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
     * status bar color set below take effect, leaving the bar transparent over the login
     * background.
     */
    private fun setupWindow() {
        window.setBackgroundDrawableResource(R.drawable.mail_login_bg)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setStatusBarColorSafely(window, UIHelper.getColor(R.color.transparent))
    }

    /**
     * Parent view for BindLinkHelper; reading it before initViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootLayout: View

    /**
     * The link itself is passed as the button content, and the fixed tag current_bind_link is
     * reused for every provider. Tapping the button opens that same link through MailNavigator.
     */
    private fun onBindLinkReady(context: Context, openLink: String, @DrawableRes slogonRes: Int, @StringRes resId: Int) {
        showBindLink(context,"current_bind_link", resId, slogonRes, openLink, object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                MailNavigator.openBindLink(mailUserServiceCollections, context, openLink)
            }
        }, enableGuide = true)
    }

    private fun showBindLink(context: Context, tag: String, @StringRes resId: Int, slogonRes: Int, btnContent: String, listener: View.OnClickListener, enableGuide: Boolean) {
        ensureBindHelper(context)
        bindHelper?.show(tag, resId, slogonRes, btnContent, listener, enableGuide)
    }

    /**
     * Creates the helper once and reuses it afterwards, so the first context and rootLayout stay
     * attached to it for the activity's lifetime.
     */
    private fun ensureBindHelper(context: Context) {
        if (bindHelper == null) {
            bindHelper = BindLinkHelper(context, rootLayout)
        }
    }

    private var bindHelper: BindLinkHelper? = null

    fun closeActivity() {
        finish()
    }

    override fun getPageName(): String {
        return "free_bind_login"
    }

    /**
     * Logs the call, then returns the session that SessionConvention resolves for this activity.
     */
    override fun provideUserSession(): UserSession? {
        ErrorReporter.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "180")
        Log.i("FreeBindLoginActivity", "[provideUserSession]")
        return SessionConvention.getUserSession(this)
    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mail_free_bind_activity_layout)
        setupWindow()
        initViews()
        Watchers.register(statusListener)
        Watchers.register(eventWatcher)
    }

    /**
     * Watchers are removed before super.onDestroy, in reverse of their registration order, so
     * pushes stop being routed here before teardown.
     */
    override fun onDestroy() {
        Watchers.unregister(eventWatcher)
        Watchers.unregister(statusListener)
        super.onDestroy()
    }

    // Applies the app language and, when enabled, the app font scale to configuration contexts
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        // Language wrapping runs first, so the font scale is applied to the resources of the
        // possibly wrapped context.
        val languageContext = createConfigurationContextHook(overrideConfiguration)
        if (FontScaleConfig.holder.isEnabled()) {
            val multiplier = FontSizeManager.getInstance().multiplier
            ErrorReporter.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "69")
            Log.i("FontSizeLancetHooker", "hook createConfigurationContext for font")
            val resources = languageContext.resources

            // The scale is written into the resources' existing configuration and applied with
            // updateConfiguration. Both branches return the same context and differ only in this
            // side effect.
            resources?.let {
                resources.configuration?.fontScale = multiplier
                if (resources.configuration != null) {
                    it.updateConfiguration(resources.configuration, it.displayMetrics)
                }
            }
            return languageContext
        } else {
            return languageContext
        }
    }

    private fun createConfigurationContextHook(overrideConfiguration: Configuration): Context {
        val identificationContext =
            superCreateConfigurationContext(overrideConfiguration)
        // With the default language the plain context is returned unwrapped and nothing is
        // recorded.
        if (LanguageSettings.isDefaultLanguage()) return identificationContext
        HookManager.getInstance().getTracker()
            .record("lancet_hook_create_configuration", identificationContext)
        ErrorReporter.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "87")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return HookManager.getInstance().getWrapper()
            .wrap(identificationContext)
    }

    /**
     * Lets the hook helper reach the superclass implementation, since calling
     * createConfigurationContext here would re-enter the override.
     */
    fun superCreateConfigurationContext(overrideConfiguration: Configuration): Context {
        return super.createConfigurationContext(overrideConfiguration)
    }

    /**
     * super.onStop runs first; the extra pre-draw dispatch happens only while
     * EnterTransitionCrashOptimizer holds a context.
     */
    override fun onStop() {
        superOnStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
                // Failures of the pre-draw dispatch while stopping are ignored
            }
        }
    }


    /**
     * Wraps super.onStop so that onStop can call it before doing its own work.
     */
    fun superOnStop() {
        super.onStop()
    }

    /**
     * 显示免绑定的登录入口
     */
    fun showFreeBindLayout(context: Context, freeBindLayout: View?) {
        // The adapter gets freeBindLayout so it can find the agreement views there. Its listener
        // is set right after attaching, before any row can be tapped, and forwards ready links to
        // onBindLinkReady.
        if (freeBindLayout == null) return
        ErrorReporter.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "79")
        Log.i("FreeBindLoginActivity", "showFreeBindLayout")
        freeBindLayout.visibility = View.VISIBLE
        val titleView = freeBindLayout.findViewById<TextView>(R.id.mail_free_bind_title)
        titleView.text = MailStringUtils.getString(R.string.Mail_LinkYourBusinessEmailToLark_Mobile_Text)
        val recyclerView = freeBindLayout.findViewById<RecyclerView>(R.id.bind_list_recycler)
        val adapter = FreeBindListAdapter(mailUserServiceCollections, context, freeBindLayout)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Spacing is given in pixels, so 12 dp is converted with dp2px first.
        recyclerView.addItemDecoration(SpaceItemDecoration(0, UIHelper.dp2px(12f), false, false))
        recyclerView.adapter = adapter
        adapter.listener = object : FreeBindListAdapter.BindLinkListener {
            override fun onLinkReady(openLink: String, slogonRes: Int, resId: Int) {
                onBindLinkReady(context, openLink, slogonRes, resId)
            }
        }
        // The entrance animation starts after the list has its adapter, and the show statistic is
        // reported once per call.
        FreeBindAnimator.animate(freeBindLayout, recyclerView)
        NewStatistics.reportFreeBindShow()
    }

    companion object {

        /**
         * The color is skipped when interception is enabled and the window's context class is
         * named MainActivity; in that case the message and the current stack trace are logged
         * instead. Any other window gets the color directly.
         */
        fun setStatusBarColorSafely(window: Window, color: Int) {
            val simpleName = window.context.javaClass.simpleName
            if (RallavoUtils.Config.isInterceptEnabled() && "MainActivity" == simpleName) {
                val message = "intercept setStatusBarColor，this window's context: $simpleName"
                ErrorReporter.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "32")
                Log.i("Rallavo_hook", message)
                val stackTraceString = android.util.Log.getStackTraceString(Throwable())
                ErrorReporter.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "34")
                Log.i("Rallavo_hook", stackTraceString)
            } else {
                window.statusBarColor = color
            }
        }

    }
}
