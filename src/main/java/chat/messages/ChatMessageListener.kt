/*
 * Adds to message change callbacks a hook receiving a bound chat plus its fetchers.
 */
package chat.messages

import chat.fetch.MessageFetchers
import com.ss.android.lark.chat.entity.chat.Chat

interface ChatMessageListener : MessageChangeListener {
    fun onChatBound(chat: Chat, fetcher: MessageFetchers.Fetcher, syncFetcher: MessageFetchers.SyncFetcher)
}
