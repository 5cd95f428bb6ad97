package com.ss.android.lark.mail.impl.client.imap

import com.bytedance.lark.pb.email.client.v1.ProtocolConfig

/** The fields of an IMAP login screen, which its [LoginFlowController] drives. */
interface LoginView {
    fun bind(controller: LoginFlowController)

    fun getAddress(): String

    fun getCode(): String

    /** The IMAP server that the user typed, or null where the screen has no server fields. */
    fun getReceiver(): ProtocolConfig?

    fun fill(address: String?, code: String?)

    fun setLoading(loading: Boolean)

    /** Shows [text] under the fields; null clears it. */
    fun showError(text: String?)
}
