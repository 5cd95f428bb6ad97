/*
 * Maps a search response to the chat-search response, keeping its result list and has-more flag.
 */
package search.convert

import com.ss.android.lark.chat.search.entity.ChatInsideSearchResponse
import com.ss.android.lark.search.dto.SearchResponse

object ResponseConverter {
    @JvmStatic
    fun convert(response: SearchResponse) = ChatInsideSearchResponse(response.getInfoList(), response.isHasMore())
}
