/*
 * Stand-in for the native client core's protobuf message basic.v1.MessageLink (not served by any
 * registry): a link to another message that a message carries.
 */
package com.bytedance.lark.pb.basic.v1

data class MessageLink(@JvmField val message_id: String, @JvmField val url: String)
