/*
 * Stand-in for the native client core's protobuf message search.v1.Scene (not served by any
 * registry): the scene that a search or a recommendation is asked under.
 */
package com.bytedance.lark.pb.search.v1

class Scene {
    enum class Type { UNKNOWN, SEARCH_GLOBAL, SEARCH_CHATS }
}
