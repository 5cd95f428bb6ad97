/*
 * Stand-in for the native client core's protobuf message im.v1.GetTopicGroupsRequest (not served by
 * any registry): which topic groups to read, and whether their chats come along.
 */
package com.bytedance.lark.pb.im.v1

class GetTopicGroupsRequest {
    class Builder {
        @JvmField var topic_group_ids: List<String> = emptyList()
        @JvmField var is_sync_group = false
        @JvmField var is_need_group_info = false

        fun topic_group_ids(ids: List<String>) = apply { topic_group_ids = ids }
        fun is_sync_group(sync: Boolean) = apply { is_sync_group = sync }
        fun is_need_group_info(need: Boolean) = apply { is_need_group_info = need }
    }
}
