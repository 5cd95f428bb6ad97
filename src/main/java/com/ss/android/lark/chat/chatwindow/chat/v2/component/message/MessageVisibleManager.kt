package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

/**
 * Tells which messages of a list are on the screen.
 */
object MessageVisibleManager {
    /** A message that came into view or left it. */
    data class MessageVisibleEntity(val messageId: String, val visible: Boolean)
}
