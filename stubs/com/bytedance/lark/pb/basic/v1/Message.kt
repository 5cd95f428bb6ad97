/*
 * Stand-in for the native client core's protobuf message basic.v1.Message (not served by any
 * registry): a message as the core stores it. type is the ordinal of the app's Message.Type;
 * content is the text, or the resource key of an image or file.
 */
package com.bytedance.lark.pb.basic.v1

class Message(
    @JvmField val id: String,
    @JvmField val chat_id: String,
    @JvmField val from_id: String,
    @JvmField val type: Int,
    @JvmField val content: String,
    @JvmField val position: Int,
) {
    @JvmField var create_time = System.currentTimeMillis()
    @JvmField var is_recalled = false
    /** The ordinal of the app's SendStatus, and how many repeats are folded into the message. */
    @JvmField var send_status = 1
    @JvmField var fold_count = 0
    /** Who pinned the message in its chat, and when; a time of 0 is a message not pinned. */
    @JvmField var pin_operator_id: String? = null
    @JvmField var pin_time = 0L
    /** The message whose thread this message replies in, if any. */
    @JvmField var root_id: String? = null

    /** An action that is disabled on a message: how the app shows it, and why. */
    class DisabledAction {
        class Behavior(@JvmField val display_mode: Int, @JvmField val code: Int)
    }

    /** The kind of message that an AI sent. */
    enum class AIMessageType { UNKNOWN, ANSWER, TOOL }
}
