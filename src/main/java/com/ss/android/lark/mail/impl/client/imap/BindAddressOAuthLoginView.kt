/*
 * Collects one email address for an OAuth bind flow and hands it to a delegate. Typing enables the
 * login button once the field is non-empty, while leaving the field checks the address format and
 * shows or clears an inline error. A click hides the keyboard, checks the format and the network,
 * then switches to a loading state and passes the address to the delegate's onEmailSubmitted. The
 * screen leaves loading only when setNormalState(true) is called, directly or through
 * showDeniedReason. create() reads the @BindView fields, so they must be bound before it runs.
 */
package com.ss.android.lark.mail.impl.client.imap

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import bindlink.LinkPopup
import butterknife.BindView
import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.larksuite.component.universe_design.button.ButtonLoadingConfig
import com.larksuite.component.universe_design.button.UDButton
import com.larksuite.component.universe_design.button.hideLoading
import com.larksuite.component.universe_design.button.showLoading
import com.larksuite.component.universe_design.color.UDColorUtils
import com.larksuite.component.universe_design.edittext.UDEditText
import com.larksuite.component.universe_design.edittext.UDTextInputLayout
import com.larksuite.framework.utils.KeyboardUtils
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.client.freebind.FreeBindAnimator
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.navigation.MailNavigator
import com.ss.android.lark.mail.impl.utils.EmailValidator
import com.ss.android.lark.mail.impl.utils.MailStringUtils
import com.ss.android.lark.mail.impl.utils.NetworkUtils2
import com.ss.android.lark.mail.impl.utils.toast.MailToast
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.listener.OnSingleClickListener
import org.json.JSONException
import org.json.JSONObject

/**
 * The provider is read only to name the mail type in the exit report sent by showError.
 */
class BindAddressOAuthLoginView(
    val mailUserServiceCollections: UserScope2,
    val context: Context,
    private val provider: TripartiteProvider?
) : ImapLoginView {

    @BindView(12735)
    lateinit var rootView: View

    @BindView(12729)
    lateinit var addressInputLayout: UDTextInputLayout

    @BindView(12728)
    lateinit var addressEditText: UDEditText

    @BindView(12736)
    lateinit var loginButton: UDButton

    @BindView(12731)
    lateinit var backButton: ImageView

    /**
     * Every call on the delegate uses a null-safe call, so after destroy() clears it, back and
     * login clicks no longer reach it.
     */
    private var viewDelegate: ImapLoginView.ViewDelegate? = null

    /**
     * Created in create(); until then showOAuthLink does nothing because of the null-safe call.
     */
    private var linkPopup: LinkPopup? = null

    override fun setViewDelegate(viewDelegate: ImapLoginView.ViewDelegate?) {
        this.viewDelegate = viewDelegate
    }

    /**
     * Checks only that the field is non-empty, not its format, so "abc" enables the button and the
     * format check happens on click or when focus leaves.
     */
    fun updateLoginButtonState() {
        loginButton.isEnabled = isInputValid(false)
    }

    override fun create() {
        linkPopup = LinkPopup(context, rootView)

        // An empty field starts with the button disabled.
        updateLoginButtonState()

        backButton.setOnClickListener {
            // Taking focus from the edit text runs its focus listener, which shows any format
            // error, and rootView's own listener hides the keyboard.
            rootView.requestFocus()
            viewDelegate?.onCancel()
            // Despite its name, showError here only reports a close_page event with the typed
            // address; nothing is shown on screen.
            showError()
        }

        addressEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateLoginButtonState()
            }
        })
        // Leaving the field shows an error only for a non-empty, malformed address; returning to
        // it clears the error so it does not linger while typing.
        addressEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val address = addressEditText.editableText.toString()
                setErrorText(getAddressError(address))
            } else {
                setErrorText(null)
            }
        }
        // Initial focus means the blur check runs the first time focus moves away.
        addressEditText.requestFocus()

        loginButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(context)
            // Pulling focus here runs the blur check, so a malformed address gets its inline error
            // before the click is rejected below.
            rootView.requestFocus()
            // This is the full check, including the format, unlike the emptiness-only check that
            // drives the button state.
            if (!isInputValid()) {
                Log.i(TAG, "click to login, but not allowed")
                return@setOnClickListener
            }
            // checkNetworkAvailable already shows the failure toast, so only a log is needed here.
            if (!checkNetworkAvailable()) {
                Log.i(TAG, "click to login, but network error")
                return@setOnClickListener
            }
            tryLogin()
        }

        rootView.setOnFocusChangeListener { _, hasFocused ->
            if (hasFocused) {
                KeyboardUtils.hideKeyboard(context)
            }
        }

        NewStatistics.reportOAuthLoginView("office_365")
    }

    override fun destroy() {
        viewDelegate = null
    }

    /**
     * With addressCheck false, only emptiness counts; with the default true, the address must also
     * pass EmailValidator. An empty field returns false either way.
     */
    private fun isInputValid(addressCheck: Boolean = true): Boolean {
        val address = addressEditText.editableText
        return (!TextUtils.isEmpty(address)) && (!addressCheck || EmailValidator.isValid(address))
    }

    /**
     * Has a side effect: when offline it shows a retry toast before returning false.
     */
    private fun checkNetworkAvailable(): Boolean {
        return if (NetworkUtils2.isNetworkConnected()) {
            true
        } else {
            MailToast.showFailureToast(R.string.Mail_ThirdClient_InternetErrorRetry)
            false
        }
    }

    /**
     * A null or empty text clears both the edit text's error state and the layout's error line;
     * anything else shows both.
     */
    private fun setErrorText(errorText: String?) {
        if (TextUtils.isEmpty(errorText)) {
            addressEditText.clearErrorState()
            addressInputLayout.hideErrorText()
        } else {
            addressInputLayout.showErrorText(errorText)
            addressEditText.showErrorState()
        }
    }

    /**
     * An empty address returns null, so an empty field never shows an error.
     */
    private fun getAddressError(address: String?): String? {
        if (TextUtils.isEmpty(address)) {
            return null
        }
        if (!EmailValidator.isValid(address)) {
            return UIHelper.getString(R.string.Mail_LinkAccount_EmailLogin_InvalidEmailAccount_Error)
        }
        return null
    }

    private fun tryLogin() {
        Log.i(TAG, "tryLogin")
        val address = addressEditText.editableText.toString()

        // 点击登录后，显示loading状态
        setNormalState(false)
        setErrorText(null)

        viewDelegate?.onEmailSubmitted(address)
    }

    /**
     * The popup shows the two string resources and opens the same link through MailNavigator when
     * clicked.
     */
    override fun showOAuthLink(openLink: String, slogonRes: Int, resId: Int) {
        linkPopup?.show("current_bind_link", resId, slogonRes, openLink,
                object : OnSingleClickListener() {
                    override fun onSingleClick(view: View) {
                        MailNavigator.openUrl(mailUserServiceCollections, context, openLink)
                    }
                }, true)
    }

    // isNormal: true: 正常状态，false：显示loading状态
    override fun setNormalState(isNormal: Boolean) {
        // Loading shows the login text with a small white icon and a loading background, and
        // disables the field and button so the address cannot be edited or resubmitted.
        if (!isNormal) {
            loginButton.apply {
                showLoading(ButtonLoadingConfig().apply {
                    iconColorId = R.color.static_white
                    textId = R.string.Mail_ThirdClient_Login
                    iconId = 0
                    iconWidth = UIHelper.dp2px(6f)
                    iconHeight = UIHelper.dp2px(2f)
                })
                setBackgroundColor(UIHelper.getColor(R.color.primary_fill_loading))
            }
            addressEditText.isEnabled = false
            loginButton.isEnabled = false
        } else {
            // The normal state enables the button no matter what the field holds, and restores the
            // text and the button's blue background.
            addressEditText.isEnabled = true
            loginButton.isEnabled = true

            loginButton.hideLoading(R.string.Mail_ThirdClient_Login)
            loginButton.setBackgroundColor(
                    UDColorUtils.getColorStateList(
                            context,
                            R.color.ud_button_blue_bg
                    )
            )
        }
    }

    /**
     * Only NotExchangeEmail gets an inline message; every other reason, including null, just
     * restores the normal state.
     */
    override fun showDeniedReason(reason: MailGetOAuthURLResponse.DeniedReason?) {
        when (reason) {
            MailGetOAuthURLResponse.DeniedReason.NotExchangeEmail -> {
                setErrorText(MailStringUtils.getString(R.string.Mail_LinkMail_Non365OtherWays_Error))
            }
            else -> {
            }
        }
        setNormalState(true)
    }

    override fun showError() {
        val args = JSONObject()
        // If putting the address fails, the error is logged and the event is still reported with
        // whatever args holds.
        try {
            args.put("address", FreeBindAnimator.getReportAddress(addressEditText))
        } catch (e: JSONException) {
            Log.e(TAG, "reportWhenExit", e)
        }
        NewStatistics.reportOAuthLoginClick(
                false, "close_page",
                FreeBindAnimator.getReportMailType(provider?.name),
                args
        )
    }

    companion object {
        private const val TAG = "BindAddressOAuthLoginView"
    }
}
