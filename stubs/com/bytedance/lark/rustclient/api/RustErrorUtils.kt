// Stands in for the native client core's error helper (outside code): turns a core error into the
// app's error result.
package com.bytedance.lark.rustclient.api

import com.bytedance.lark.sdk.refactor.SdkError
import com.larksuite.framework.callback.Entity.ErrorResult

object RustErrorUtils {
    @JvmStatic
    fun toErrorResult(error: SdkError): ErrorResult = ErrorResult(error.code, error.message, error.toString())
}
