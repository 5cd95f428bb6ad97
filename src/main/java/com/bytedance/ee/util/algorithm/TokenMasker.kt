package com.bytedance.ee.util.algorithm

/** Masks a doc's token for logs: its first four characters stay. */
object TokenMasker {
    @JvmStatic
    fun mask(token: String?): String = when {
        token.isNullOrEmpty() -> ""
        token.length <= 4 -> "***"
        else -> token.take(4) + "***"
    }
}
