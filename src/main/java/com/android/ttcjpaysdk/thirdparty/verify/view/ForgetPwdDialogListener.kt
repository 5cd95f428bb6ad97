/*
 * Reacts to the two buttons of the face-pay dialog that ForgetPwdClickAction builds, and reaches
 * the fragment through that action. Each handler ends by passing the dialog title and the clicked
 * button's localized label to showLockDialog.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.view.DialogBuilder
import com.ss.android.lark.saxmsa667.R

internal class ForgetPwdDialogListener(

    private val text: String,
    private val action: ForgetPwdClickAction

) : DialogBuilder.DialogListener {

    override fun onTopClick() {
        // Both branches call openFacePay with the same arguments except the second, whose text
        // separates a forgotten password from a wrong entry.
        if (action.fragment.isForgetPwd()) {
            // 忘记密码-刷脸支付
            action.fragment.openFacePay("1", "忘记密码-刷脸支付", false,
                CJPayFaceVerifyInfo.FacePayScene.FORGET_PWD_FACE_PAY.getDesc())
        } else {
            // 输错密码-刷脸支付
            action.fragment.openFacePay("1", "输错密码-刷脸支付", false,
                CJPayFaceVerifyInfo.FacePayScene.FORGET_PWD_FACE_PAY.getDesc())
        }
        val closeText =
            action.fragment.context?.resources?.getString(R.string.cj_pay_password_lock_dialog_top_btn) ?: ""

        action.fragment.callback?.showLockDialog(text, closeText)
    }

    override fun onBottomClick() {
        // The bottom button repeats the plain forget-password path of ForgetPwdClickAction: it
        // resets the input, calls toggleInput with false and reports the lock.
        action.fragment.resetPasswordInput()
        action.fragment.passwordWrapper?.toggleInput(false)
        action.fragment.callback?.onPasswordLocked()
        val closeText =
            action.fragment.context?.resources?.getString(R.string.cj_pay_password_lock_dialog_bottom_btn) ?: ""

        action.fragment.callback?.showLockDialog(text, closeText)
    }
}
