package com.ss.android.lark.chat.api.service.impl

import com.ss.android.lark.chat.entity.chat.Chat

object ChatServiceHelper {
    /** Whether the user may add pins to [chat]: any member when all members may, else its owner and admins. */
    @JvmStatic
    fun getAddPinInfo(chat: Chat) = chat.isMember && (chat.chatPinPermission == Chat.ChatPinPermissionSetting.ALL_MEMBERS || chat.admin)
}
