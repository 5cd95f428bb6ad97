package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The content of a message that shares a user's profile card.
 */
class ProfileContent(val chatterId: String) : Content()
