package com.ss.android.lark.chat.base.view.vo

import com.ss.android.lark.chat.chatwindow.chat.v2.push.PushDependency
import com.ss.android.lark.chat.entity.thread.ThreadEntity
import message.MessageBody

/**
 * A thread as a list of threads shows it: its root message, its starter, its replies and badge,
 * whether the user follows it, and where it is shown.
 */
class ThreadMessageVO<T : MessageBody<*>> private constructor(
    val thread: ThreadEntity,
    val fromId: String,
    val isFromMe: Boolean,
    val badgeCount: Int,
    val isFollowed: Boolean,
    val isRead: Boolean,
    val scene: String,
) {
    val id get() = thread.id

    companion object {
        @JvmStatic
        fun create(dependency: PushDependency, thread: ThreadEntity, fromId: String, badgeCount: Int, followed: Boolean, read: Boolean, scene: String) =
            ThreadMessageVO<MessageBody<*>>(thread, fromId, fromId == dependency.currentUserId(), badgeCount, followed, read, scene)
    }
}
