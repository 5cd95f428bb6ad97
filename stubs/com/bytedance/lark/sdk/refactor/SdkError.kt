// Stands in for the native client core's error type (outside code): why the core refused a request.
package com.bytedance.lark.sdk.refactor

data class SdkError(val code: Int, val message: String)
