/*
 * Stand-in for the native client core's protobuf message contact.v1.GetContactsCombineChatResponse
 * (not served by any registry): a page of the login user's contacts, with those in a chat marked.
 */
package com.bytedance.lark.pb.contact.v1

class GetContactsCombineChatResponse(
    @JvmField val chatter_ids: List<String>,
    @JvmField val in_chat_chatter_ids: List<String>,
    @JvmField val next_cursor: String?,
    @JvmField val has_more: Boolean,
)
