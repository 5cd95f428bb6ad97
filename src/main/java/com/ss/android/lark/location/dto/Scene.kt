package com.ss.android.lark.location.dto

/**
 * Where a location is opened from.
 */
enum class Scene { CHAT, MERGE_FORWARD }
