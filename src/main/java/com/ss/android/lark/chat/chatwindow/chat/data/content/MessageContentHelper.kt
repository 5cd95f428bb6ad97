/*
 * Collects the keys of the resources that a message carries, walking into the messages a
 * merge-forward holds at any depth.
 */
package com.ss.android.lark.chat.chatwindow.chat.data.content

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.FileContent
import com.ss.android.lark.chat.entity.message.content.ImageContent
import com.ss.android.lark.chat.entity.message.content.MediaContent
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent
import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The resources (images, videos, files) that a message's content holds; a merge-forward message
 * holds those of the messages in it.
 */
class MessageContentHelper {
    companion object {
        /**
         * With images set, file keys are left out but media keys are kept. For example, a
         * merge-forward of an image and a file gives both keys as resource keys and only the image
         * key as image keys, in message order.
         */
        private fun keys(content: Content?, images: Boolean): List<String> = when (content) {
            is ImageContent -> listOf(content.key)
            is MediaContent -> listOf(content.key)
            is FileContent -> if (images) emptyList() else listOf(content.key)
            is MergeForwardContent -> content.messages.flatMap { keys(it.getContent(), images) }
            else -> emptyList()
        }

        fun getResourceKeys(message: Message): List<String> = keys(message.getContent(), false)

        fun getImageKeys(message: Message): List<String> = keys(message.getContent(), true)
    }
}
