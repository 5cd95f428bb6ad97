/*
 * Stand-in for the CJPay payment SDK's face verification info (outside code, not served by any
 * registry): the scenes that a face payment is started from.
 */
package com.android.ttcjpaysdk.thirdparty.data

class CJPayFaceVerifyInfo {
    enum class FacePayScene(private val desc: String) {
        FORGET_PWD_FACE_PAY("forget_pwd_face_pay");

        fun getDesc() = desc
    }
}
