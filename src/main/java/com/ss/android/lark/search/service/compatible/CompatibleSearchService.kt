/*
 * Search requests are answered by filtering the in-memory people and chat lists of the core
 * client's server and cutting the matches to one page. search answers at once on the calling
 * thread. searchAsync either hands off to search or builds the answer right away and posts only
 * its delivery to the UI thread. The cancelled set links cancel to that posted delivery: starting
 * a search clears the request id, and a delivery that finds the id marked consumes the mark
 * instead of calling back.
 */
package com.ss.android.lark.search.service.compatible

import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.callback.UICallbackExecutor
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.service.SearchContext
import searchservice.SearchService
import java.util.Collections

/**
 * The global search over what the native core holds: the people and the chats whose names hold the
 * query, people first, a page of the context's count at most. With [postToUi] the answers of
 * [searchAsync] come later on the UI thread, and a request cancelled before then gets none.
 */
class CompatibleSearchService(private val postToUi: Boolean) : SearchService {
    /**
     * Ids marked by cancel. The set is synchronized so that cancel on any thread and the posted
     * check on the UI thread can use it together.
     */
    private val cancelled = Collections.synchronizedSet(HashSet<String>())

    override fun search(requestId: String, context: SearchContext?, callback: IGetDataCallback<SearchResponse>) {
        // A null context fails the request through onError and nothing is searched.
        if (context == null) {
            callback.onError(Entity.ErrorResult("no search context for $requestId"))
            return
        }
        // Clearing the id first keeps an old cancel of a reused id from affecting this search.
        // search itself never checks the set, so it answers even if cancel comes later.
        cancelled.remove(requestId)
        callback.onSuccess(find(context))
    }

    override fun searchAsync(requestId: String, context: SearchContext, callback: IGetDataCallback<SearchResponse>) {
        // Without postToUi the answer comes synchronously through search, and cancel cannot stop
        // it.
        if (!postToUi) return search(requestId, context, callback)
        cancelled.remove(requestId)
        val response = find(context)
        // The result is already computed here; only the callback waits. remove returns true for a
        // cancelled id, which drops the answer and clears the mark in one step.
        UICallbackExecutor.post { if (!cancelled.remove(requestId)) callback.onSuccess(response) }
    }

    override fun cancel(requestId: String, context: SearchContext?) {
        cancelled.add(requestId)
    }

    /**
     * A trimmed blank query matches nothing and gives an empty page with hasMore false. Names
     * match case-insensitively. A chat is kept only when the user is a member or joining needs no
     * approval.
     */
    private fun find(context: SearchContext): SearchResponse {
        // The session's core client is used only for its userId. With no current session, the
        // default session is used.
        val core = UserScopes.scopeOf(PassportImpl.currentSession() ?: UserSessions.defaultSession()).get(UserRustClient::class.java)
        val query = context.query.trim()
        val found = ArrayList<SearchBaseInfo>()
        if (query.isNotEmpty()) {
            UserRustClient.server.chatters.values.filter { it.name?.contains(query, true) == true }.forEach { found.add(info(it.id, TYPE_CHATTER, it.name, null, it.avatar_key)) }
            UserRustClient.server.chats.values.filter { it.name?.contains(query, true) == true && (core.userId in it.chatter_ids || !it.join_need_apply) }
                .forEach { found.add(info(it.id, TYPE_CHAT, it.name, it.description, it.avatar_key)) }
        }
        // Example: with count 2 and three matching people plus one chat, the page is the first two
        // people and hasMore is true. With exactly two matches, hasMore is false.
        return SearchResponse(found.take(context.count), found.size > context.count)
    }

    private fun info(id: String, type: Int, title: String?, subTitle: String?, avatarKey: String?) = SearchBaseInfo().apply {
        this.id = id
        setType(type)
        this.title = title
        setSubTitle(subTitle)
        setAvatarKey(avatarKey)
    }

    companion object {
        /**
         * Set as the type of each result so people and chats can be told apart.
         */
        const val TYPE_CHATTER = 1
        const val TYPE_CHAT = 2
    }
}
