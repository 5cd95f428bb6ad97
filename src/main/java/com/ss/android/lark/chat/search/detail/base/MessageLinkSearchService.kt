package com.ss.android.lark.chat.search.detail.base

import android.util.Patterns
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.message.content.BaseTextContent
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.im.sdk.service.MessageFetchParams
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.info.SearchLinkInfo
import com.ss.android.lark.search.dto.service.SearchContext

/**
 * Searches the links shared in a chat's messages, newest first: those that contain the query,
 * shared by the sharers asked for in the time range asked for, and older than the cursor (the last
 * link's time and message) on a page after the first.
 */
class MessageLinkSearchService : ChatSearchService {
    override fun search(path: String, context: SearchContext, callback: IGetDataCallback<SearchResponse>) = find(context, false, callback)

    override fun loadMore(path: String, context: SearchContext, callback: IGetDataCallback<SearchResponse>) = find(context, true, callback)

    private fun find(context: SearchContext, after: Boolean, callback: IGetDataCallback<SearchResponse>) {
        ImSdkServiceLocator.getMessageService().fetchMessageList(MessageFetchParams(context.chatId, -1, Int.MAX_VALUE), object : IGetDataCallback<List<com.ss.android.lark.chat.entity.message.MessageInfo>> {
            override fun onError(err: com.larksuite.framework.callback.Entity.ErrorResult) = callback.onError(err)

            override fun onSuccess(data: List<com.ss.android.lark.chat.entity.message.MessageInfo>) {
                val from = context.timeRange?.first?.time
                val to = context.timeRange?.second?.time
                val links = data.map { it.message }.sortedWith(compareByDescending<com.ss.android.lark.chat.entity.message.Message> { it.createTime }.thenByDescending { it.id })
                    .filter { context.linkSharerIds.isEmpty() || it.fromId in context.linkSharerIds }
                    .filter { (from == null || it.createTime >= from) && (to == null || it.createTime <= to) }
                    .filter { !after || it.createTime < context.lastCreateTime || (it.createTime == context.lastCreateTime && it.id < context.lastMessageId.orEmpty()) }
                    .flatMap { m ->
                        val text = (m.getContent<Content>() as? BaseTextContent)?.richText?.text.orEmpty()
                        val matcher = Patterns.WEB_URL.matcher(text)
                        generateSequence { if (matcher.find()) matcher.group() else null }.filter { it.contains(context.query, true) }
                            .map { SearchLinkInfo(m.id, it, m.fromId, m.createTime) }.toList()
                    }
                // A page ends with the last link of its last message, as the next one starts after that message.
                val last = links.getOrNull(context.count - 1)?.id
                val page = links.take(context.count) + links.drop(context.count).takeWhile { it.id == last }
                callback.onSuccess(SearchResponse(page, links.size > page.size))
            }
        })
    }
}
