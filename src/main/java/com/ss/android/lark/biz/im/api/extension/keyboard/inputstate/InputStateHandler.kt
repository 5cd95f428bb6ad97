/*
 * Handles input states of one type, identified by stateType and code.
 */
package com.ss.android.lark.biz.im.api.extension.keyboard.inputstate

import keyboardstate.InputState
import keyboardstate.InputStateType

/**
 * 输入态处理器
 */
interface InputStateHandler<S : InputState> {

    val stateType: InputStateType<*>

    val code: Int

    /**
     * 输入态变换处理
     */
    fun transform(from: InputState, to: S): TransformResult = TransformResult.KeepBoth

    /**
     * Says which of the two states is kept; the default transform keeps both.
     */
    enum class TransformResult {
        KeepFrom,
        KeepTo,
        KeepBoth
    }

}
