package com.ss.android.lark.biz.im.api

/**
 * Where a profile was opened from, for a chat that starts there.
 */
enum class ProfileSource { CHAT, SEARCH, CONTACTS }
