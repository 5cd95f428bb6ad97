package com.ss.android.lark.biz.im.api.extension.message

/**
 * The actions on messages picked in multi-select mode.
 */
enum class ActionKind { FORWARD, MERGE_FORWARD, DELETE, FAVORITE }
