package com.ss.vc.network.biz.base

/**
 * Hears the answer of a meeting server request: its data, or its error code.
 */
interface IconAdapterHost<T> {
    fun onSuccess(data: T)

    fun onError(code: Int) {}
}
