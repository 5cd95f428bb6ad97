package com.ss.android.lark.chat.entity.message

/**
 * Where a message stands in being sent.
 */
enum class SendStatus { SENDING, SUCCESS, FAIL }
