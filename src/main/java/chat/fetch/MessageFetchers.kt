package chat.fetch

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.im.sdk.service.MessageFetchParams

/**
 * The ways a chat's messages are fetched: from the server, or from what the core synced.
 */
object MessageFetchers {
    /** Fetches the latest [count] messages before [beforePosition] (-1: the end) from the server. */
    fun interface Fetcher {
        fun fetch(beforePosition: Int, count: Int, callback: IGetDataCallback<List<MessageInfo>>)
    }

    /** Reads the messages that the core has synced, in position order. */
    fun interface SyncFetcher {
        fun fetchSync(): List<MessageInfo>
    }

    @JvmStatic
    fun fetcher(chatId: String) = Fetcher { before, count, callback ->
        ImSdkServiceLocator.getMessageService().fetchMessageList(MessageFetchParams(chatId, before, count), callback)
    }

    @JvmStatic
    fun syncFetcher(chatId: String) = SyncFetcher {
        val service = ImSdkServiceLocator.getMessageService()
        val messages = service.queryChatMessages(com.ss.android.lark.im.sdk.service.ChatMessageQuery(chatId, 0, Int.MAX_VALUE))?.messages.orEmpty()
        service.getMessageInfos(messages.map { it.id }).values.sortedBy { it.message.position }
    }
}
