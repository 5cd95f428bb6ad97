package com.ss.android.lark.chatsetting.dto

/**
 * A user's profile, as the chat settings show it.
 */
data class Profile(val userId: String, val name: String?, val description: String?)
