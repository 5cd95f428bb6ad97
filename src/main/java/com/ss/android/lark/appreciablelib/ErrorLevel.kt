package com.ss.android.lark.appreciablelib

/** How bad a tracked error is. */
enum class ErrorLevel { Fatal }
