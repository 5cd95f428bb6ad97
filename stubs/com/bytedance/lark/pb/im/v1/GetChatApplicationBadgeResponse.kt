/*
 * Stand-in for the native client core's protobuf message im.v1.GetChatApplicationBadgeResponse (not
 * served by any registry): how many applications to join await the login user's approval.
 */
package com.bytedance.lark.pb.im.v1

class GetChatApplicationBadgeResponse(@JvmField val chat_badge: Int)
