/*
 * Stand-in for the native client core's protobuf message im.v1.GetTopicGroupsResponse (not served
 * by any registry): the topic groups found, with their chats, and each group's option info.
 */
package com.bytedance.lark.pb.im.v1

import com.bytedance.lark.pb.basic.v1.Entity

class GetTopicGroupsResponse(
    @JvmField val entity: Entity,
    @JvmField val group_option_info: Map<String, GroupOptionInfo>,
) {
    /** The user's state in one group: whether its announcement is unread. */
    class GroupOptionInfo(@JvmField val id: String, @JvmField val announce: Boolean)

    companion object {
        @JvmField val ADAPTER = GetTopicGroupsResponse::class.java
    }
}
