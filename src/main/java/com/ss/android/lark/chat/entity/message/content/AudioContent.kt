package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The content of an audio message: the audio's key and length, and whether it was listened to.
 */
class AudioContent(val key: String, val duration: Int) : Content() {
    enum class AudioState { UNREAD, READ, PLAYING }
}
