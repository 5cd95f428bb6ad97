package chatheader

import chatheaderinfo.ChatHeaderInfo

/**
 * The header of a chat page, made from its info.
 */
class ChatHeader(val info: ChatHeaderInfo)
