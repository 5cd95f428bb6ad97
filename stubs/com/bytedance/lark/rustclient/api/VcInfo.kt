// Stands in for the native client core's request result (outside code): the decoded response, or the
// core's error.
package com.bytedance.lark.rustclient.api

sealed class VcInfo<out E, out T>

class RustSuccess<out T>(val data: T) : VcInfo<Nothing, T>()

class RustFailure<out E>(val error: E) : VcInfo<E, Nothing>()
