/*
 * Builds an app Message from a core message: the numeric type picks both the enum value and the
 * content class, the core fields are copied into the constructor, and position, creation time and
 * recall flag are set afterwards.
 */
package com.ss.android.lark.parser.internal

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.FileContent
import com.ss.android.lark.chat.entity.message.content.ImageContent
import com.ss.android.lark.chat.entity.message.content.MediaContent
import com.ss.android.lark.chat.entity.message.content.TextContent
import com.ss.android.lark.widget.richtext.RichText
import com.bytedance.lark.pb.basic.v1.Message as PbMessage

/**
 * Turns the native core's messages into the app's, with the content of each message type.
 */
object MessageParser {
    @JvmStatic
    fun parse(pb: PbMessage): Message {
        // pb.type is read as an ordinal of Message.Type, so a value outside the enum's range
        // throws.
        val type = Message.Type.values()[pb.type]
        // Image, media and file each get their own content class; every other type, text included,
        // becomes rich text.
        val content = when (type) {
            Message.Type.IMAGE -> ImageContent(pb.content)
            Message.Type.MEDIA -> MediaContent(pb.content)
            Message.Type.FILE -> FileContent(pb.content)
            else -> TextContent(RichText(pb.content))
        }
        return Message(pb.id, pb.chat_id, pb.from_id, type, content).apply {
            position = pb.position
            createTime = pb.create_time
            recalled = pb.is_recalled
        }
    }
}
