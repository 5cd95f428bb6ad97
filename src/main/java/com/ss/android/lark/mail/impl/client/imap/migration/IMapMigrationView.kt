/*
 * Provides two lazily inflated pages, a settings guide and a login page, which the delegate
 * switches between. bindState must supply the migration state and provider type before the login
 * page is shown or used; without a state, login() does nothing. The auth type in that state
 * decides whether a password is asked for and how the button reads. While a login runs,
 * setLoginButtonEnabled locks the button here and in the delegate.
 */
package com.ss.android.lark.mail.impl.client.imap.migration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.bytedance.lark.pb.email.client.v1.MigrationAuthType
import com.larksuite.framework.mvp.IView
import com.ss.android.lark.mail.impl.navigation.MailNavigator
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.widget.listener.OnSingleClickListener
import lh4.BindLinkHelper

/**
 * The migration screen: a settings guide for providers whose IMAP access must be turned on first,
 * then the login to the old mailbox by password or by OAuth. Its views are made when first shown.
 */
class IMapMigrationView(private val scope: UserScope2, private val context: Context) : IView<MigrationLoginDelegate> {
    enum class ViewType { LOGIN, SETTING }

    /**
     * Cleared by destroy, so clicks that arrive afterwards reach no delegate.
     */
    private var delegate: MigrationLoginDelegate? = null
    private var state: IMAPMigrationState? = null
    private var serviceType: OldMailServiceType? = null
    /**
     * Set once the user passes the guide, so the guide is not offered again for this view.
     */
    private var settingConfirmed = false

    /**
     * Inflated on first access. The back tap reaches the delegate only if it also implements
     * MigrationViewCallback.
     */
    private val content: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.mail_imap_migration_login, null).also { view ->
            view.findViewById<View>(R.id.mail_migration_back).setOnClickListener { (delegate as? MigrationViewCallback)?.onBackClick() }
            // OnSingleClickListener filters repeated taps, so one press starts one login.
            view.findViewById<Button>(R.id.mail_migration_login_button).setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) = login()
            })
        }
    }

    /**
     * Next marks the guide as seen before asking the delegate to switch to the login page.
     */
    private val setting: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.mail_imap_migration_setting, null).also { view ->
            view.findViewById<View>(R.id.mail_migration_setting_next).setOnClickListener {
                settingConfirmed = true
                delegate?.switchViewType(ViewType.LOGIN)
            }
        }
    }

    override fun setViewDelegate(viewDelegate: MigrationLoginDelegate?) {
        delegate = viewDelegate
    }

    override fun create() {}

    override fun destroy() {
        delegate = null
    }

    fun getContentView(): View = content

    fun getSettingView(): View = setting

    /**
     * Must precede onViewTypeChanged and login. A null type later shows as Other.
     */
    fun bindState(state: IMAPMigrationState, type: OldMailServiceType?) {
        this.state = state
        serviceType = type
    }

    /** Providers whose IMAP access must be turned on get the guide first, once, for password logins. */
    fun shouldShowSetting(): Boolean = !settingConfirmed && state?.auth_type != MigrationAuthType.OAUTH2 &&
        serviceType in OldMailServiceType.getSettingViewMailTypes()

    /**
     * Only the login page is filled; switching to SETTING changes nothing here.
     */
    fun onViewTypeChanged(viewType: ViewType) {
        if (viewType != ViewType.LOGIN) return
        val type = serviceType ?: OldMailServiceType.Other
        content.findViewById<ImageView>(R.id.mail_migration_provider_icon).setImageResource(type.iconResId)
        content.findViewById<TextView>(R.id.mail_migration_provider_name).setText(type.nameResId)
        content.findViewById<TextView>(R.id.mail_migration_address).text = delegate?.getEmailAddress()
        // An OAuth2 migration hides the password field and relabels the button to authorize.
        val oauth = state?.auth_type == MigrationAuthType.OAUTH2
        content.findViewById<View>(R.id.mail_migration_password).visibility = if (oauth) View.GONE else View.VISIBLE
        content.findViewById<Button>(R.id.mail_migration_login_button)
            .setText(if (oauth) R.string.Mail_Migration_Authorize_Button else R.string.Mail_ThirdClient_Login)
    }

    /** A password login with no password is refused; otherwise the button waits for the answer. */
    private fun login() {
        // Without a bound state, a tap does nothing and the button stays enabled.
        val state = state ?: return
        val password = content.findViewById<EditText>(R.id.mail_migration_password).text.toString()
        val error = content.findViewById<TextView>(R.id.mail_migration_error)
        if (state.auth_type != MigrationAuthType.OAUTH2 && password.isEmpty()) {
            error.setText(R.string.Mail_Login_EmptyPassword)
            error.visibility = View.VISIBLE
            return
        }
        error.visibility = View.GONE
        // The button stays disabled until setLoginButtonEnabled(true) is called from outside.
        setLoginButtonEnabled(false)
        // The password is passed for OAuth2 too, as whatever the hidden field holds.
        delegate?.startMigrationLogin(state.auth_type, state.migration_id, delegate?.getEmailAddress(), password)
    }

    fun setLoginButtonEnabled(enabled: Boolean) {
        content.findViewById<Button>(R.id.mail_migration_login_button).isEnabled = enabled
        delegate?.setLoginEnabled(enabled)
    }

    fun showOAuthLogin(url: String, slogonRes: Int, textRes: Int) {
        BindLinkHelper(context, content).show("migration_oauth_link", textRes, slogonRes, url, object : OnSingleClickListener() {
            override fun onSingleClick(view: View) = MailNavigator.openUrl(scope, context, url)
        }, true)
    }

    fun onHide() {
        // Clears the typed password whenever the page is hidden.
        content.findViewById<EditText>(R.id.mail_migration_password).text = null
    }
}
