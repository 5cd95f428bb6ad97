package com.ss.android.lark.mail.impl.entity

/** What an IMAP login screen was given to show again: the address and code typed before. */
class ImapAccountInfo {
    private var address: String? = null
    private var code: String? = null
    private var newBind = true
    private var advancedMode = false

    fun getAddress(): String = address.orEmpty()

    fun setAddress(address: String?) { this.address = address }

    fun getCode(): String = code.orEmpty()

    fun setCode(code: String?) { this.code = code }

    fun isNewBind(): Boolean = newBind

    fun setNewBind(newBind: Boolean) { this.newBind = newBind }

    fun isAdvancedMode(): Boolean = advancedMode

    fun setAdvancedMode(advancedMode: Boolean) { this.advancedMode = advancedMode }
}
