/*
 * Stand-in for the native client core's protobuf message basic.v1.TopicGroup (not served by any
 * registry): a topic group, keyed by its chat's id.
 */
package com.bytedance.lark.pb.basic.v1

class TopicGroup(@JvmField val id: String, @JvmField val participant_count: Int)
