/*
 * Builds an app TopicGroup from a core one, copying its id and participant count; the two entry
 * points differ only in the chat attached.
 */
package com.ss.android.lark.parser.internal

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.thread.TopicGroup
import com.bytedance.lark.pb.basic.v1.TopicGroup as PbTopicGroup

/**
 * Turns the native core's topic groups into the app's.
 */
object TopicGroupParser {
    /**
     * Leaves the chat null.
     */
    @JvmStatic
    fun parse(pb: PbTopicGroup): TopicGroup = TopicGroup(pb.id, pb.participant_count, null)

    @JvmStatic
    fun parseWithChat(pb: PbTopicGroup, chat: Chat?): TopicGroup = TopicGroup(pb.id, pb.participant_count, chat)
}
