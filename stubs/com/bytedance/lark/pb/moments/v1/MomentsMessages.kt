/*
 * Stand-in for the native client core's protobuf messages moments.v1 (not served by any registry):
 * a post and a comment with their send states, a post's media and category, a moments user, and
 * what a client too old for an entity should do with it.
 */
package com.bytedance.lark.pb.moments.v1

class Post(@JvmField val id: String, @JvmField val user_id: String) {
    enum class CreateStatus { SUCCESS, SENDING, FAILED }
    enum class PostDistributionType { NORMAL, BROADCAST }
}

class Comment(@JvmField val id: String, @JvmField val post_id: String, @JvmField val user_id: String) {
    enum class CreateStatus { SUCCESS, SENDING, FAILED }
}

class Media(@JvmField val image_keys: List<String>)

class Category(@JvmField val id: String, @JvmField val name: String)

class MomentUser(@JvmField val user_id: String, @JvmField val name: String)

class IncompatibleAction(@JvmField val hint: String)
