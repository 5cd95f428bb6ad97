package chatdata

import com.ss.android.lark.chat.entity.chatter.ChatChatter

/**
 * One page of a chat's members and the token of the next page.
 */
class ChatChatterPage(val chatters: List<ChatChatter>, val pageToken: String?, val hasMore: Boolean)
