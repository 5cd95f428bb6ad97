/*
 * Mediates between a LoginView and the API client. create() binds the view and prefills it.
 * login() validates the fields, then sends a LoginInfo and awaits one callback that either
 * finishes the activity with RESULT_OK or reports the error. Requests to the advanced screen
 * relaunch the same activity, and onAdvancedSettingResult copies what comes back into the view.
 * destroy() only sets a flag that makes late callbacks do nothing.
 */
package com.ss.android.lark.mail.impl.client.imap

import android.app.Activity
import android.content.Intent
import com.bytedance.lark.pb.email.client.v1.LoginPass
import com.larksuite.component.universe_design.dialog.UDDialogBuilder
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.mail.impl.entity.LoginInfo
import com.ss.android.lark.mail.impl.entity.MailAccount
import com.ss.android.lark.mail.impl.entity.MailClientConfig
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.utils.EmailValidator
import com.ss.android.lark.mail.impl.utils.NetworkUtils2
import com.ss.android.lark.mail.impl.utils.toast.MailToast
import com.ss.android.lark.mail.userscope.rust.MailRustClient
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.saxmsa667.R

/**
 * Drives an IMAP login: checks what was typed, logs in through the mail engine, closes the screen on
 * success, and shows why a login failed.
 */
class LoginFlowController(
    private val serviceCollections: UserScope2,
    private val loginConfig: LoginConfig,
    private val loginView: LoginView,
    private val activity: ImapServerLoginActivity,
) {
    /**
     * Set by destroy and checked first in both callbacks. A login still in flight is not
     * cancelled; its result is dropped.
     */
    private var destroyed = false

    /**
     * bind must run before fill, since the view wires its fields in bind.
     */
    fun create() {
        loginView.bind(this)
        loginConfig.accountInfo?.let { loginView.fill(it.getAddress(), it.getCode()) }
    }

    /** An empty or malformed address, an empty code or (in advanced mode) no server is refused. */
    fun login() {
        val address = loginView.getAddress()
        val code = loginView.getCode()
        // The checks run in order and the first failure wins. For example, an empty address with
        // an empty code shows only the empty-address error.
        val error = when {
            address.isEmpty() -> R.string.Mail_Login_EmptyAddress
            !EmailValidator.isValid(address) -> R.string.Mail_LinkAccount_EmailLogin_InvalidEmailAccount_Error
            code.isEmpty() -> R.string.Mail_Login_EmptyPassword
            // getReceiver() is checked only in advanced mode. The base view always returns null
            // here.
            loginConfig.advancedMode && loginView.getReceiver() == null -> R.string.Mail_Login_EmptyServer
            else -> 0
        }
        // 0 means no check failed. Resource ids are never 0.
        if (error != 0) {
            loginView.showError(activity.getString(error))
            return
        }
        // The network check comes after field validation, so field errors show first. A missing
        // connection shows a toast, not the inline error.
        if (!NetworkUtils2.isNetworkConnected()) {
            MailToast.showFailureToast(R.string.Mail_ThirdClient_InternetErrorRetry)
            return
        }
        // Clears any old error and locks the fields until a callback unlocks them or the screen
        // closes.
        loginView.showError(null)
        loginView.setLoading(true)
        val info = LoginInfo.Builder().withAddress(address).withAutoCode(code).withCodeType(LoginPass.Type.Password)
            .withProvider(loginConfig.providerConfig.provider)
            .withReceiver(loginView.getReceiver() ?: loginConfig.providerConfig.receiver(address))
            .build()
        serviceCollections.getApiClient().login(info, object : IGetDataCallback<MailAccount> {
            override fun onSuccess(data: MailAccount) {
                if (destroyed) return
                // The third argument is true only when account info exists and isNewBind() is
                // false.
                NewStatistics.reportLoginResult(MailClientConfig.MailType.IMAP, true, !loginConfig.accountInfo.isNewBindOrNull(), false, "")
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            override fun onError(err: Entity.ErrorResult) {
                if (destroyed) return
                // Unlocks the fields so the user can correct them and retry.
                loginView.setLoading(false)
                val cause = err.cause as? MailRustClient.LoginException
                NewStatistics.reportLoginResult(MailClientConfig.MailType.IMAP, false, false, false, err.message.orEmpty())
                // Only an auth failure is shown inline. Any other error, or one without a
                // LoginException cause, opens the server-failed dialog.
                if (cause?.code == MailRustClient.LoginException.AUTH_FAILED) {
                    loginView.showError(activity.getString(R.string.Mail_Login_AuthFailed))
                } else {
                    UDDialogBuilder(activity).title(R.string.Mail_Login_ServerFailed_Title)
                        .message(activity.getString(R.string.Mail_Login_ServerFailed_Desc))
                        .controller(ServerFailedDialog(activity, "imap_login"))
                        .addActionButton(R.id.ud_dialog_btn_primary, R.string.Mail_Login_LoginNotice_IUnderstand_Button, null)
                        .build().show()
                }
            }
        })
    }

    /**
     * A missing account info counts as a new bind.
     */
    private fun com.ss.android.lark.mail.impl.entity.ImapAccountInfo?.isNewBindOrNull() = this?.isNewBind() ?: true

    /** Opens the advanced settings with what was typed; their result comes back as request 100. */
    fun openAdvancedSetting() {
        // The advanced screen is the same activity class, told by the extras to start in advanced
        // mode with the address and code typed so far.
        activity.startActivityForResult(Intent(activity, ImapServerLoginActivity::class.java)
            .putExtra("default_provider_config", loginConfig.providerConfig.provider)
            .putExtra("intent_advanced_key", true)
            .putExtra("intent_advanced_address_key", loginView.getAddress())
            .putExtra("intent_advanced_code_key", loginView.getCode()), 100)
    }

    /**
     * A null address or code leaves that field unchanged.
     */
    fun onAdvancedSettingResult(address: String?, code: String?) = loginView.fill(address, code)

    fun getCurrentAddress(): String = loginView.getAddress()

    fun getCurrentCode(): String = loginView.getCode()

    fun onPageExit() = NewStatistics.track("email_imap_login_exit", mapOf("advanced" to loginConfig.advancedMode))

    fun destroy() {
        destroyed = true
    }
}
