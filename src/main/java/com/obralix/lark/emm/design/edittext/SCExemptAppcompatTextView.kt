/*
 * An AppCompatTextView that handles only copy. When the gate is open it captures the selection,
 * lets the platform copy under SCENE_DISABLE_COPY, and then writes the data under
 * SCENE_SYSTEM_ONCE with this view's token. Every other menu item goes to the platform.
 */
package com.obralix.lark.emm.design.edittext

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.supervisor.token.Token
import com.obralix.lark.emm.impl.SCClipboardProvider
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene

/**
 * 可复制并覆写剪贴板 AppCompatTextView
 */
open class SCExemptAppcompatTextView : AppCompatTextView {
    open val token: Token
        get() = Token("LARK-PSDA-SCExemptAppcompatTextView_internal_clipborad")

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    override fun onTextContextMenuItem(id: Int): Boolean {
        return handleCopyMenuItem(id, this) || super.onTextContextMenuItem(id)
    }

    private fun handleCopyMenuItem(id: Int, textView: TextView): Boolean {
        // Only copy is handled here; for every other id, including cut and paste, this returns
        // false so the platform acts.
        if (id == android.R.id.copy) {
            if (!ClipboardHelper.isClipboardEnabled()) {
                return false
            }

            val data = ClipboardHelper.extractClipData(textView)

            SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DISABLE_COPY)
            super.onTextContextMenuItem(id) // 仅扩展复制时写入剪贴板的数据
            // The scene is fixed at SCENE_SYSTEM_ONCE, because this view has no per-view scene.
            ClipboardHelper.writeClipData(
                data,
                SCClipboardScene.SCENE_SYSTEM_ONCE,
                token
            )
            return true
        }
        return false
    }
}
