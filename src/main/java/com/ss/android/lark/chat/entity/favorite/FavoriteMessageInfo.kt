package com.ss.android.lark.chat.entity.favorite

import com.ss.android.lark.chat.entity.message.MessageInfo

/**
 * A message that the user saved to favorites, and when.
 */
class FavoriteMessageInfo(val id: String, val messageInfo: MessageInfo, val createTime: Long)
