/*
 * Stand-in for the native client core's protobuf message im.v1.GetChatLimitInfoResponse (not served
 * by any registry): how many members a group has and may have.
 */
package com.bytedance.lark.pb.im.v1

class GetChatLimitInfoResponse(@JvmField val chatter_count: Int, @JvmField val max_chatter_count: Int)
