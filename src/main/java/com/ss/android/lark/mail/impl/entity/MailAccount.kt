package com.ss.android.lark.mail.impl.entity

import com.bytedance.lark.pb.email.client.v1.TripartiteProvider

/**
 * One mail account of the user: its address, provider and state. [status] [STATUS_UNBOUND] is an
 * account whose mailbox is no longer linked.
 */
class MailAccount(
    private val accountId: String,
    val mailAddress: String,
    val provider: TripartiteProvider?,
    @JvmField val status: Int,
    val isActive: Boolean,
    private val shared: Boolean = false,
    val externalAllowed: Boolean? = null,
) : MailAccountEntry {
    override fun getAccountId(): String = accountId

    fun isShareAccount(): Boolean = shared

    /** The address the account sends as by default. */
    fun getPrimaryAddress(): MailAddress = MailAddress.Builder().withNameOrEmail(null, mailAddress).withAddress(mailAddress).build()

    /** The addresses the account may send as. */
    fun getAddresses(): List<MailAddress> = listOf(getPrimaryAddress())

    companion object {
        const val STATUS_NORMAL = 0
        const val STATUS_UNBOUND = 3
    }
}
