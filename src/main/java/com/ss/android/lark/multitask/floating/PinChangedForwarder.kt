/*
 * Function object that forwards the pin state Boolean to AppFloat's floatListener, and does
 * nothing while that listener is null.
 */
package com.ss.android.lark.multitask.floating

/**
 * 透传 API 回调的 Boolean（onPinChanged）
 */
internal class PinChangedForwarder(private val appFloat: AppFloat) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        appFloat.floatListener?.onPinChanged(value)
    }
}
