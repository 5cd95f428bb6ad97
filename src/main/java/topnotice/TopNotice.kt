package topnotice

import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.topnoticemessage.message.TopNoticeMsgType

/**
 * What a chat puts on top of its window: a message or its announcement, with who put it there. A
 * placeholder holds the place while nothing is on top.
 */
class TopNotice<T>(private val type: TopNoticeMsgType, val content: T?, private val chatter: Chatter?, private val placeholder: Boolean = false) {
    fun getType() = type

    fun getChatter() = chatter

    fun isPlaceholder() = placeholder
}
