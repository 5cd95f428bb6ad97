/*
 * Declares what an inline AI panel must provide: scrolling and sizing, binding and showing an
 * AiPromptRequest context, reading and writing the input text, starting tasks, applying operations
 * given as delta and selection-range strings, and showing a result panel. The nested callback
 * interfaces return scroll bounds, delta sets, selection state and selections to callers.
 */
package com.ss.android.lark.mail.impl.compose.inlineai

import android.view.ViewGroup
import android.widget.ScrollView
import com.ss.android.lark.mail.impl.compose.inlineai.entity.InlineAIOperateType
import aiprompt.AiPromptRequest

interface InlineAIView {
    fun scrollTo(isTop: Boolean, checkViewPort: Boolean, marginInPx: Int)
    fun getScrollView(): ScrollView?
    fun setHeight(height: Int)
    fun bindContext(inlineAIContext: AiPromptRequest)
    fun setSelectAll(isSelectedAll: Boolean)
    fun showContext(inlineAIContext: AiPromptRequest, withPreset: Boolean)
    fun setInputContent(content: String)
    fun getInputContent(): String
    fun getContainer(): ViewGroup
    fun hide()
    fun startTask(firstTask: Boolean, preview: Boolean, inlineAIContext: AiPromptRequest)
    /**
     * onReturn is nullable, so implementations must accept a call without a completion callback.
     */
    fun applyOperate(operate: InlineAIOperateType, deltaSet: String, selectorRange: String, onReturn: Runnable?)
    fun showResultPanel(originalSelection: String, selectionRange: String, hasResult: Boolean)
    interface ScrollRangeCallback {
        fun onScroll(bottom: Double, top: Double)
    }

    interface DeltaCallback {
        fun onDelta(deltaSet: String)
    }

    interface SelectionStateCallback {
        fun onSelectionState(selection: String, isCollapsed: Boolean)
    }

    interface SelectionCallback {
        fun onSelect(selectionRange: String, selectionTop: Int, selectionText: String)
    }
}
