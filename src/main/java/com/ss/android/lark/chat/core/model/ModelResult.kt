package com.ss.android.lark.chat.core.model

/**
 * What a model loaded, and whether it came from the local cache.
 */
data class ModelResult<T>(val data: T, val fromLocal: Boolean)
