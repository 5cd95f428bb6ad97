/*
 * Stand-in for the native client core's protobuf message im.v1.PullMessageLinkMessagesResponse (not
 * served by any registry): the messages that a message link shares.
 */
package com.bytedance.lark.pb.im.v1

import com.bytedance.lark.pb.basic.v1.Entity

class PullMessageLinkMessagesResponse(@JvmField val entity: Entity)
