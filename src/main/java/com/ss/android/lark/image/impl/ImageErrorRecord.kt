package com.ss.android.lark.image.impl

import com.larksuite.framework.callback.Entity.ErrorResult
import java.util.concurrent.ConcurrentHashMap

/**
 * The last error that loading each image met, by image key.
 */
object ImageErrorRecord {
    private val errors = ConcurrentHashMap<String, ErrorResult>()

    @JvmStatic
    fun record(key: String, error: ErrorResult) {
        errors[key] = error
    }

    @JvmStatic
    fun getErrorResult(key: String): ErrorResult? = errors[key]
}
