/*
 * Implements LoginView over views found by id in the hosting activity, which must have inflated a
 * layout holding those ids before construction. bind wires the back, login and advanced-setting
 * taps to the controller. The getters read the fields, and setLoading and showError lock or flag
 * them while a login runs. In a rebind with a known address, the address field stays locked both
 * in bind and after loading ends.
 */
package com.ss.android.lark.mail.impl.client.imap

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.larksuite.component.universe_design.button.UDButton
import com.larksuite.component.universe_design.edittext.UDEditText
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.saxmsa667.R

/**
 * The IMAP login screen: address and password (or authorization code), the login button and the way
 * to the advanced server settings.
 */
open class ImapServerLoginView(
    val serviceCollections: UserScope2,
    val activity: ImapServerLoginActivity,
    val provider: TripartiteProvider?,
    val rebindAndViaTokenMode: Boolean,
    val currentAddress: String,
    val isSupportMigration: Boolean,
) : LoginView {
    /**
     * Protected so that the advanced-settings subclass can prefill the code field from its own
     * bind.
     */
    protected val addressInput: UDEditText = activity.findViewById(R.id.mail_imap_address_input)
    protected val codeInput: UDEditText = activity.findViewById(R.id.mail_imap_password_input)
    private val loginButton: UDButton = activity.findViewById(R.id.mail_imap_login_button)
    private val errorText: TextView = activity.findViewById(R.id.mail_imap_error_text)

    /**
     * The advanced entry is looked up with ?. because a layout may lack it. The back and login
     * views must exist, or bind throws.
     */
    override fun bind(controller: LoginFlowController) {
        addressInput.setText(currentAddress)
        // A rebind keeps the linked address: only the code can change.
        addressInput.isEnabled = !rebindAndViaTokenMode || TextUtils.isEmpty(currentAddress)
        activity.findViewById<View>(R.id.mail_imap_back).setOnClickListener { activity.onBackPressed() }
        loginButton.setOnClickListener { controller.login() }
        activity.findViewById<View>(R.id.mail_imap_advanced_entry)?.setOnClickListener { controller.openAdvancedSetting() }
    }

    /**
     * The address is trimmed, but getCode returns the text untrimmed, so spaces typed into the
     * code reach the login as they are.
     */
    override fun getAddress(): String = addressInput.text?.toString().orEmpty().trim()

    override fun getCode(): String = codeInput.text?.toString().orEmpty()

    /**
     * The base screen has no server fields, so the controller falls back to the provider's
     * receiver for the address.
     */
    override fun getReceiver(): ProtocolConfig? = null

    override fun fill(address: String?, code: String?) {
        if (address != null) addressInput.setText(address)
        if (code != null) codeInput.setText(code)
    }

    /**
     * This repeats the rule from bind, so that setLoading(false) after a failed login does not
     * unlock the address of a rebind.
     */
    override fun setLoading(loading: Boolean) {
        loginButton.isEnabled = !loading
        addressInput.isEnabled = !loading && (!rebindAndViaTokenMode || TextUtils.isEmpty(currentAddress))
        codeInput.isEnabled = !loading
    }

    /**
     * A null text hides the message and clears the address field's error state. Any other text,
     * even "", shows both.
     */
    override fun showError(text: String?) {
        errorText.text = text
        errorText.visibility = if (text == null) View.GONE else View.VISIBLE
        if (text == null) addressInput.clearErrorState() else addressInput.showErrorState()
    }
}
