package com.ss.android.lark.chat.export.entity.chat

/**
 * A chat as the IM module shows it to other modules.
 */
interface OpenChat {
    fun getId(): String

    fun getName(): String?
}
