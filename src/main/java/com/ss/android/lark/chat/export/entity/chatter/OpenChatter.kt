package com.ss.android.lark.chat.export.entity.chatter

/**
 * A chatter as the IM module shows it to other modules.
 */
interface OpenChatter {
    fun getId(): String

    fun getName(): String?
}
