package com.ss.android.lark.chat.entity.message

/**
 * A message's pin: who pinned it, and when.
 */
data class Pin(val operatorId: String, val pinTime: Long)
