/*
 * Stand-in for the native client core's protobuf message basic.v1.Chat (not served by any
 * registry): a chat as the core stores it. Enumerated settings are kept as the ordinal of the app's
 * matching enum.
 */
package com.bytedance.lark.pb.basic.v1

class Chat(@JvmField val id: String, @JvmField var type: Int) {
    @JvmField var name: String? = null
    @JvmField var description: String? = null
    @JvmField var topic: String? = null
    @JvmField var announcement: String? = null
    @JvmField var avatar_key: String? = null
    @JvmField var background_key: String? = null
    @JvmField var owner_id: String? = null
    @JvmField var chat_mode = 0
    @JvmField var create_time = System.currentTimeMillis()
    /** Members in the order they joined; admins and the post whitelist are subsets of them. */
    @JvmField val chatter_ids = mutableListOf<String>()
    @JvmField val admin_ids = mutableListOf<String>()
    @JvmField val post_white_list = mutableListOf<String>()
    /** Each member's nickname in this chat, by chatter id. */
    @JvmField val nicknames = mutableMapOf<String, String>()
    @JvmField var post_type = 0
    @JvmField var add_member_permission = 0
    @JvmField var share_card_permission = 0
    @JvmField var top_notice_permission = 0
    @JvmField var pin_permission = 0
    @JvmField var tab_permission = 0
    @JvmField var share_status = 0
    @JvmField var join_need_apply = false
    @JvmField var is_frozen = false
    @JvmField var is_dissolved = false
    @JvmField var property: String? = null
    @JvmField var department_id: String? = null
    @JvmField var last_message_position = -1
    /** Share tokens of links and QR codes, with the time each expires. */
    @JvmField val tokens = mutableMapOf<String, Long>()
    /** Pending applications to join, by applicant id, with their reasons. */
    @JvmField val applies = LinkedHashMap<String, String>()
    /** The chat's tabs, by tab id, with their names. */
    @JvmField val tabs = LinkedHashMap<String, String>()

    /** The links pinned to the chat, in the order they were pinned. */
    @JvmField val url_pins = mutableListOf<UrlPin>()

    class UrlPin(@JvmField val id: Long, @JvmField val url: String, @JvmField val title: String?, @JvmField val operator_id: String, @JvmField val create_time: Long)

    /** The chat's announcement document: its text, its last edit and editor, and its URL. */
    class Announcement(@JvmField val content: String?, @JvmField val update_time: Long, @JvmField val last_editor_id: String?,
                       @JvmField val doc_url: String, @JvmField val use_opendoc: Boolean)
}
