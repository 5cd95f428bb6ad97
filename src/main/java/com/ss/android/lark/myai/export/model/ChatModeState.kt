package com.ss.android.lark.myai.export.model

/** Whether an AI chat mode is open. */
data class ChatModeState(val aiChatModeId: String, val enabled: Boolean)
