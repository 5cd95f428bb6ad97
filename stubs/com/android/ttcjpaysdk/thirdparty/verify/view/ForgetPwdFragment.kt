/*
 * Stand-in for the CJPay payment SDK's password page (outside code, not served by any registry):
 * a password input and its forget-password button, which runs the app's ForgetPwdClickAction. A
 * verification scheme that it is asked to open is kept; a face payment is not rebuilt and always
 * answers unpaid.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyViewModel

class ForgetPwdFragment : Fragment() {
    private var params: VerifyViewModel.VerifyParams? = null
    var callback: Callback? = null
    var passwordWrapper: PasswordWrapper? = null
        private set
    var openedScheme: String? = null
        private set
    lateinit var forgetButton: Button
        private set

    fun setParams(params: VerifyViewModel.VerifyParams) {
        this.params = params
    }

    fun getParams() = params

    fun isForgetPwd() = params?.isForgetPwd == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val input = EditText(inflater.context)
        passwordWrapper = PasswordWrapper(input)
        forgetButton = Button(inflater.context).apply { setOnClickListener { ForgetPwdClickAction(this@ForgetPwdFragment).invoke() } }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(forgetButton)
        }
    }

    fun openVerifyScheme(scheme: String) {
        openedScheme = scheme
    }

    fun openFacePay(type: String, source: String, isFromFront: Boolean, scene: String) {
        callback?.onFacePayResult(false)
    }

    fun resetPasswordInput() {
        passwordWrapper?.input?.setText("")
    }

    fun setEnableInput(enable: Boolean) {
        passwordWrapper?.input?.isEnabled = enable
    }

    /** The password input, which the page turns off and on. */
    class PasswordWrapper(val input: EditText) {
        fun toggleInput(show: Boolean) {
            input.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    interface Callback {
        fun onDialogShown(title: String)
        fun onPasswordLocked()
        fun showLockDialog(title: String, buttonText: String)
        /** The face payment's answer: paid or not. */
        fun onFacePayResult(paid: Boolean)
    }
}
