package com.ss.android.lark.dto.draft

/** A draft of a message. */
class Draft(val id: String, val content: String)
