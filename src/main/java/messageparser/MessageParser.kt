package messageparser

import com.bytedance.lark.pb.basic.v1.Entity
import com.ss.android.lark.chat.entity.message.Message

/**
 * Parses the messages that a response carries.
 */
class MessageParser {
    /** The messages of the ids, in their order; ids that the entity lacks are left out. */
    fun parseMessages(entity: Entity, ids: List<String>): List<Message> =
        ids.mapNotNull { entity.messages[it] }.map(com.ss.android.lark.parser.internal.MessageParser::parse)
}
