/*
 * Handles a tap on the secondary button of a locked password page. It picks one of three flows
 * from the button info in the fragment's parameters: a face-pay dialog, a face-verify scheme, or
 * plain forget-password handling. The object is itself a no-argument function, and it hands itself
 * to ForgetPwdDialogListener so the dialog buttons reach the same fragment.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.net.Uri
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.thirdparty.view.DialogBuilder
import com.ss.android.lark.saxmsa667.R

internal class ForgetPwdClickAction(val fragment: ForgetPwdFragment) : () -> Unit {

    override fun invoke() {
        val params = fragment.getParams()

        // Each check compares against true, so a null params, forget-password params or button
        // info falls through to the last branch.
        if (params?.getForgetPwdParams()?.getBtnInfo()?.isRecommendFacePay() == true) {
            //次要按钮为刷脸支付
            fragment.activity?.let { activity ->
                val facePayDialogTitle = fragment.context?.resources?.getString(R.string.cj_pay_password_lock_dialog_title_pay) ?: ""
                // Nothing is shown or reported when the fragment has no activity, because this
                // block runs only inside activity?.let.
                DialogBuilder(activity)
                    .setTitle(facePayDialogTitle)
                    .setButtons(
                        fragment.context?.resources?.getString(R.string.cj_pay_password_lock_dialog_top_btn) ?: "",
                        fragment.context?.resources?.getString(R.string.cj_pay_password_lock_dialog_bottom_btn) ?: ""
                    )
                    .setIconUrl(fragment.getParams()?.getForgetPwdParams()?.getBtnInfo()?.icon_url)
                    .setListener(ForgetPwdDialogListener(facePayDialogTitle, this@ForgetPwdClickAction))
                    .showSafely(fragment.activity)
                // The callback gets the same title the dialog shows, and the listener reuses that
                // title later.
                fragment.callback?.onDialogShown(facePayDialogTitle)
            }
        } else if (params?.getForgetPwdParams()?.getBtnInfo()?.isRecommendFaceVerify() == true) {
            //次要按钮为刷脸验证
            val builder = Uri.parse(fragment.getParams()?.getForgetPwdParams()?.getBtnInfo()?.schema).buildUpon()
            val facePayVerifyDialogTitle = fragment.context?.resources?.getString(R.string.cj_pay_password_lock_dialog_title_verify) ?: ""
            // The localized title is added as a query parameter on the button's schema before the
            // scheme is opened.
            builder.appendQueryParameter("forget_pass_modal_title", facePayVerifyDialogTitle)
            fragment.openVerifyScheme(builder.toString())
            fragment.passwordWrapper?.toggleInput(false)
            fragment.callback?.onPasswordLocked()
        } else {
            //次要按钮为忘记密码
            fragment.resetPasswordInput()
            fragment.passwordWrapper?.toggleInput(false)
            fragment.callback?.onPasswordLocked()
        }
        // This runs after every branch, including the dialog branch, where the user has not chosen
        // yet.
        fragment.setEnableInput(true)
    }
}
