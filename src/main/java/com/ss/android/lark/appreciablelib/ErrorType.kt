package com.ss.android.lark.appreciablelib

/** Where a tracked error comes from. */
enum class ErrorType { SDK, Unknown }
