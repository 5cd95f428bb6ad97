/*
 * Stand-in for the native client core's protobuf message im.v1.GetChatChattersRequest (not served
 * by any registry): the scene that a member list is read for.
 */
package com.bytedance.lark.pb.im.v1

class GetChatChattersRequest {
    enum class FromScene { DEFAULT, MENTION, MEMBER_LIST }
}
