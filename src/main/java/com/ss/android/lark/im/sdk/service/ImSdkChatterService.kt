/*
 * Declares the chatter (user) operations the IM SDK exposes: lookups of the login user, of single
 * chatters and of chatters within a chat, display-name resolution, profile and name updates, and
 * paging through bots. Some methods return a value directly, and others report it through an
 * IGetDataCallback. The default methods for a single chatter wrap the id in a one-element list and
 * read that id's entry from the batch lookup. The default bot methods delegate to fetchBotsPage
 * with a page size of 20, so an implementation only has to supply the batch and paged methods.
 */
package com.ss.android.lark.im.sdk.service

import com.bytedance.lark.pb.contact.v1.GetContactsCombineChatResponse
import com.bytedance.lark.pb.contact.v1.GetUserUpdateNamePermissionResponse
import com.bytedance.lark.pb.im.v1.GetChatApplicationBadgeResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.BotsResponse
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.chat.entity.Channel
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.export.entity.chatter.OpenChatter

interface ImSdkChatterService {

    fun syncLoginChatter()

    fun fetchLoginChatter(callback: IGetDataCallback<Chatter>?)

    /**
     * Returns a nullable Chatter, while the no-argument getLoginChatter overload declares a
     * non-null one.
     */
    fun getLoginChatterCached(): Chatter?

    fun getLoginChatter(): Chatter

    fun getLoginChatter(callback: IGetDataCallback<Chatter>?)

    fun getChatter(chatterId: String?): Chatter?

    fun getChatterById(chatterId: String): Chatter? {
        // An empty id returns null without calling getChattersByIds. Otherwise the result is the
        // map entry for that id, which is also null when the batch result has no entry for it.
        if (chatterId.length == 0) {
            return null
        }
        return getChattersByIds(listOf(chatterId))[chatterId]
    }

    fun getChattersByIds(chatterIds: List<String>): Map<String, Chatter>

    fun getChattersMap(chatterIds: List<String>): Map<String, Chatter>?

    fun updateTimeZone(timeZone: String)

    fun fetchChatter(chatterId: String?, callback: IGetDataCallback<Chatter>?)

    fun fetchChatters(chatterIds: List<String>?, callback: IGetDataCallback<Map<String, Chatter>>?)

    fun fetchChattersRemote(chatterIds: List<String>?, callback: IGetDataCallback<Map<String, Chatter>>?)

    fun getChattersLocal(chatterIds: List<String>?): Map<String, Chatter>?

    fun getChatChatterByChat(chatId: String?): ChatChatter?

    fun getChatChatter(chatId: String?, chatterId: String): ChatChatter? {
        // Follows the same pattern as getChatterById, scoped to a chat. chatId may be null and is
        // passed unchanged to getChatChatters, and an empty chatterId short-circuits to null.
        if (chatterId.length == 0) {
            return null
        }
        return getChatChatters(chatId, listOf(chatterId))[chatterId]
    }

    fun getChatChatterLocal(chatId: String?, chatterId: String?): ChatChatter?

    fun getChatChatters(chatId: String?, chatterIds: List<String?>?): Map<String, ChatChatter>

    fun getChatChattersWithLocal(chatId: String?, chatterIds: List<String?>?, isFullLocal: Boolean): Map<String, ChatChatter>?

    fun getChatChattersFromCache(chatId: String?, chatterIds: List<String?>?): Map<String, ChatChatter?>?

    fun getChatChattersByIds(chatId: String?, chatterIds: List<String?>?): Map<String, ChatChatter>?

    fun fetchChatChatters(chatId: String?, chatterIds: List<String>?, callback: IGetDataCallback<Map<String, ChatChatter>>?)

    fun fetchChatChattersByIds(chatId: String?, chatterIds: List<String>?, callback: IGetDataCallback<Map<String, ChatChatter>>?)

    /**
     * Accepts a null chatter but is declared to return a non-null String, so implementations must
     * produce some name even then.
     */
    fun getDisplayName(chatter: Chatter?, displayRule: ChatterNameDisplayRule): String

    fun getOpenChatterDisplayName(chatter: OpenChatter?, displayRule: ChatterNameDisplayRule): String

    fun updateChatter(chatter: Chatter?)

    fun fetchChatChatter(chatId: String?, chatterId: String?, callback: IGetDataCallback<ChatChatter>?)

    fun checkContactUser(contactUserId: String?, callback: IGetDataCallback<Boolean>?)

    fun updateLoginName(newName: String?, callback: IGetDataCallback<String>?)

    fun fetchUpdateNamePermission(callback: IGetDataCallback<GetUserUpdateNamePermissionResponse>?)

    fun fetchChatterByAvatar(avatarKey: String?, callback: IGetDataCallback<Chatter>?)

    /**
     * The page size is fixed at 20. For example, fetchBots(cb, 40) becomes fetchBotsPage(cb, 40,
     * 20), the page that begins at offset 40.
     */
    fun fetchBots(callback: IGetDataCallback<BotsResponse>, offset: Int) {
        fetchBotsPage(callback, offset, 20)
    }

    /**
     * Requests offset 0 through fetchBots, so the first page also uses the page size of 20.
     */
    fun fetchBotsFirstPage(callback: IGetDataCallback<BotsResponse>) {
        fetchBots(callback, 0)
    }

    /**
     * Unlike the two wrappers above it, this accepts a nullable callback. count is the page size,
     * which those wrappers set to 20.
     */
    fun fetchBotsPage(callback: IGetDataCallback<BotsResponse>?, offset: Int, count: Int)

    /**
     * 获取红点摘要信息
     *
     * @param callback 拉取回调
     */
    fun fetchChatApplicationBadge(callback: IGetDataCallback<GetChatApplicationBadgeResponse>?)

    fun getChatWithBot(chatId: String?, botId: String?): Pair<ChatChatter, OpenApp>?

    fun getI18nName(i18Name: String?, defaultName: String?): String?

    fun setChannelNickname(channel: Channel?, nickname: String?, callback: IGetDataCallback<Boolean>?)

    fun getContactsCombineChat(cursor: String?, chatId: String?, count: Int): GetContactsCombineChatResponse?
}
