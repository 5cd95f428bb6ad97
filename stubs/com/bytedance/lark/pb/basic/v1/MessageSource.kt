/*
 * Stand-in for the native client core's protobuf message basic.v1.MessageSource (not served by any
 * registry): where a message to translate is shown, by message id.
 */
package com.bytedance.lark.pb.basic.v1

class MessageSource(@JvmField val message_id: String, @JvmField val source_type: Int)
