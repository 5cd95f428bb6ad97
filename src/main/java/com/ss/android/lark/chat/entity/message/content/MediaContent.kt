package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The content of a video message: the video's key, which is also its cover image's.
 */
class MediaContent(val key: String) : Content()
