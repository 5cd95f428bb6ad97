/*
 * Builds the Office365 OAuth login screen by hand. The view's widgets are assigned from this
 * activity's layout, then the presenter is built over a handler carrying the Office365 provider
 * config. Only the presenter is kept, and the activity's lifecycle drives it: create in onCreate,
 * destroy in onDestroy.
 */
package com.ss.android.lark.mail.impl.client.imap

import android.os.Bundle
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfigFactory
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import com.ss.android.lark.saxmsa667.R

/**
 * The Office365 OAuth login page: the address field of [BindAddressOAuthLoginView], driven by an
 * [ImapLoginPresenter] over an [ImapLoginHandler].
 */
class OAuthLoginActivity : BaseMailFragmentActivity() {
    /**
     * Set in onCreate. onDestroy assumes onCreate got that far.
     */
    private lateinit var presenter: ImapLoginPresenter

    override fun getPageName(): String = "oauth_login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mail_oauth_login_layout)
        val scope = mailUserServiceCollections
        // Every widget is assigned before the presenter exists, so presenter.create() can use
        // them.
        val view = BindAddressOAuthLoginView(scope, this, TripartiteProvider.Office365).apply {
            rootView = findViewById(R.id.mail_oauth_login_root)
            addressInputLayout = findViewById(R.id.mail_oauth_address_input_layout)
            addressEditText = findViewById(R.id.mail_oauth_address_input)
            loginButton = findViewById(R.id.mail_oauth_login_button)
            backButton = findViewById(R.id.mail_oauth_back)
        }
        val model = ImapLoginHandler(scope, this, TripartiteProviderConfigFactory.from(TripartiteProvider.Office365))
        presenter = ImapLoginPresenter(this, model, view)
        presenter.create()
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.destroy()
        super.onDestroy()
    }
}
