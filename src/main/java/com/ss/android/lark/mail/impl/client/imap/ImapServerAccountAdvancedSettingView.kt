package com.ss.android.lark.mail.impl.client.imap

import android.widget.CompoundButton
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig
import com.larksuite.component.universe_design.edittext.UDEditText
import com.ss.android.lark.saxmsa667.R

/**
 * The advanced IMAP login: the login fields plus the IMAP server, its port and whether it takes SSL.
 * [isOutLookBindMode] is a rebind of a linked Outlook account.
 */
class ImapServerAccountAdvancedSettingView(
    activity: ImapServerLoginActivity,
    isOutLookBindMode: Boolean,
    address: String,
    private val pwd: String,
) : ImapServerLoginView(activity.mailUserServiceCollections, activity, null, isOutLookBindMode, address, false) {
    private val serverInput: UDEditText = activity.findViewById(R.id.mail_imap_server_input)
    private val portInput: UDEditText = activity.findViewById(R.id.mail_imap_port_input)
    private val sslSwitch: CompoundButton = activity.findViewById(R.id.mail_imap_ssl_switch)

    override fun bind(controller: LoginFlowController) {
        super.bind(controller)
        codeInput.setText(pwd)
    }

    /** Null while the server or a valid port is missing. */
    override fun getReceiver(): ProtocolConfig? {
        val host = serverInput.text?.toString().orEmpty().trim()
        val port = portInput.text?.toString()?.trim()?.toIntOrNull()
        if (host.isEmpty() || port == null || port !in 1..65535) return null
        return ProtocolConfig.Builder().domain(host).port(port).ssl(sslSwitch.isChecked).build()
    }
}
