package com.ss.android.lark.appreciablelib

/**
 * A tracked error: where it happened, its kind, level and code, the page, its message, and extra
 * values.
 */
class ErrorParams(
    val biz: Biz,
    val scene: Scene,
    val event: Event,
    val errorType: ErrorType,
    val errorLevel: ErrorLevel,
    val errorCode: Int,
    val errorStatus: Int?,
    val page: String?,
    val errorMessage: String?,
    val isNeedNet: Boolean,
    val category: Map<String, Any?>?,
    val extra: Map<String, Any?>?,
    val metric: Map<String, Any?>?,
)
