package com.ss.android.lark.chat.utils

/**
 * How chats display: whether the mask over a pressed message is hidden.
 */
class ChatDisplayConfig private constructor() {
    @Volatile
    var maskHidden = false

    fun isMaskHidden() = maskHidden

    companion object {
        private val INSTANCE = ChatDisplayConfig()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
