package com.ss.android.lark.chatsetting.dto

/**
 * A chatter picked on the member selection page.
 */
data class SelectChatterDTO(val id: String, val name: String?)
