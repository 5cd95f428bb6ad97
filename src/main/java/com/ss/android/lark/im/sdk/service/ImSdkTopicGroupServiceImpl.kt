/*
 * Fetches one topic group through the user's Rust client. It builds a GET_TOPIC_GROUPS request for
 * the single chat id, executes it, and parses the response entry for that id into a TopicGroup.
 * When needSyncGroup is true and the response carries chats, the parsed chat is attached to the
 * group, along with its announcement flag and id from the group option info. An empty id, a null
 * response, empty topic groups or no entry for the id all yield null.
 */
package com.ss.android.lark.im.sdk.service

import android.text.TextUtils
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v1.GetTopicGroupsRequest
import com.bytedance.lark.pb.im.v1.GetTopicGroupsResponse
import com.bytedance.lark.rustclient.api.RustRequest
import com.bytedance.lark.rustclient.api.RustResponseHelper
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.utils.CollectionUtils
import com.ss.android.lark.chat.entity.chat.ChatOptionInfo
import com.ss.android.lark.chat.entity.thread.TopicGroup
import com.ss.android.lark.parser.internal.ChatParser
import com.ss.android.lark.parser.internal.TopicGroupParser
import com.ss.android.lark.passportc.dwarf.UserScope
import javax.inject.Inject

@UserScope
class ImSdkTopicGroupServiceImpl @Inject constructor(
    private val userClient: UserRustClient
) : ImSdkTopicGroupService {

    override fun getTopicGroup(chatId: String?, needSyncGroup: Boolean): TopicGroup? {
        // TextUtils.isEmpty is true for both null and zero length. The elvis on the next line only
        // narrows the type for Kotlin.
        if (TextUtils.isEmpty(chatId)) {
            return null
        }
        chatId ?: return null
        // needSyncGroup is sent as is_need_group_info, while is_sync_group is always false.
        val builder = GetTopicGroupsRequest.Builder()
            .topic_group_ids(listOf(chatId))
            .is_sync_group(false)
            .is_need_group_info(needSyncGroup)
        val request = RustRequest(builder, GetTopicGroupsResponse.ADAPTER, Command.GET_TOPIC_GROUPS)
        // A null from getResponseOrNull is turned into a null result by the check that follows.
        val response: GetTopicGroupsResponse? = RustResponseHelper.getResponseOrNull(
            userClient.newCall(request).execute()
        ) as GetTopicGroupsResponse?
        if (null == response || null == response.entity || !CollectionUtils.isNotEmpty(response.entity.topic_groups)) {
            return null
        }
        // The map is keyed by the requested id, so a response without this chatId returns null
        // even when other groups are present.
        val pbTopicGroup = response.entity.topic_groups.get(chatId)
        if (null == pbTopicGroup) {
            return null
        }
        var topicGroup: TopicGroup
        // The chat is attached only when it was requested and the chats map is non-empty. For
        // example, needSyncGroup=false always takes the plain parse in the else branch.
        if (needSyncGroup && CollectionUtils.isNotEmpty(response.entity.chats)) {
            val pbChat = response.entity.chats.get(chatId)
            // chat is null-checked only for the option-info step; parseWithChat receives it either
            // way.
            val chat = ChatParser.parse(pbChat)
            if (null != chat && CollectionUtils.isNotEmpty(response.group_option_info) && null != response.group_option_info.get(
                    chatId
                )
            ) {
                val groupOptionInfo = response.group_option_info.get(chatId)
                if (null != groupOptionInfo) {
                    // Only announce (stored as announceIsUnread) and id are copied into a new
                    // ChatOptionInfo, which replaces whatever chatOptionInfo the parsed chat held.
                    val chatOptionInfo = ChatOptionInfo()
                    chatOptionInfo.announceIsUnread = groupOptionInfo.announce
                    chatOptionInfo.id = groupOptionInfo.id
                    chat.chatOptionInfo = chatOptionInfo
                }
            }
            topicGroup = TopicGroupParser.parseWithChat(pbTopicGroup, chat)
        } else {
            topicGroup = TopicGroupParser.parse(pbTopicGroup)
        }
        return topicGroup
    }
}
