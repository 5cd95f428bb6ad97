/*
 * Stand-in for the native client core's protobuf message basic.v1.Entity (not served by any
 * registry): the chats, chatters, messages and topic groups that a response carries, by id. The
 * core's stand-in also keeps its own data in Entities.
 */
package com.bytedance.lark.pb.basic.v1

class Entity {
    @JvmField val chats = LinkedHashMap<String, Chat>()
    @JvmField val chatters = LinkedHashMap<String, Chatter>()
    @JvmField val messages = LinkedHashMap<String, Message>()
    @JvmField val topic_groups = LinkedHashMap<String, TopicGroup>()
}
