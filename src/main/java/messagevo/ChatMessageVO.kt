package messagevo

import chat.vo.AbsMessageVO
import message.MessageBody

/**
 * A chat message's view object as a handler is given it.
 */
typealias ChatMessageVO<T> = AbsMessageVO<T>
