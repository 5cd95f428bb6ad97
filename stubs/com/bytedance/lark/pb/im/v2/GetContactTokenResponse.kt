/*
 * Stand-in for the native client core's protobuf messages im.v2 GetContactToken (not served by any
 * registry): the request for the user's contact (external invitation) token, from the server or
 * from what the core synced, and the answer: the token, its link and when it expires.
 */
package com.bytedance.lark.pb.im.v2

class GetContactTokenRequest(@JvmField val from_local: Boolean)

class GetContactTokenResponse(@JvmField val token: String, @JvmField val url: String, @JvmField val expire_time: Long)
