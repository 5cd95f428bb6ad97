/*
 * Stand-in for the CJPay payment SDK's verify view model (outside code, not served by any
 * registry): the parameters of one verification, its discount text and its forget-password button.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

class VerifyViewModel {
    class VerifyParams(val discountText: String?, private val forgetPwdParams: ForgetPwdParams?, val isForgetPwd: Boolean = false) {
        fun getForgetPwdParams() = forgetPwdParams
    }

    class ForgetPwdParams(private val btnInfo: BtnInfo?) {
        fun getBtnInfo() = btnInfo
    }

    /** What the forget-password button recommends: a face payment, a face verification by its scheme, or neither. */
    class BtnInfo(@JvmField val action: Int, @JvmField val icon_url: String?, @JvmField val schema: String?) {
        fun isRecommendFacePay() = action == ACTION_FACE_PAY

        fun isRecommendFaceVerify() = action == ACTION_FACE_VERIFY
    }

    companion object {
        const val ACTION_RESET = 0
        const val ACTION_FACE_PAY = 1
        const val ACTION_FACE_VERIFY = 2
    }
}
