package com.ss.android.lark.dto.group

/**
 * A chatter whose joining of a group is to be recalled.
 */
data class GroupRecallEntity(val chatId: String, val chatterId: String)
