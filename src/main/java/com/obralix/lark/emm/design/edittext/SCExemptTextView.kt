/*
 * A TextView that handles copy the same way as the AppCompat version and also controls selection
 * and action modes through ClipboardSwitches and ClipboardHooks. setTextIsSelectable is routed
 * through the companion into applySelectable, which reaches the platform setter. startActionMode
 * is routed through startActionModeChecked.
 */
package com.obralix.lark.emm.design.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.widget.TextView
import com.bytedance.supervisor.token.Token
import com.obralix.lark.emm.impl.SCClipboardProvider
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene
import com.obralix.lark.emm.impl.clipboard.utils.ClipboardSwitches
import hook.ClipboardHooks

/**
 * 可复制并覆写剪贴板 TextView
 */
open class SCExemptTextView : TextView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    /**
     * The three-argument constructor delegates with defStyleRes 0, and the one-argument
     * constructor chains to the two-argument one.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    open val token: Token
        get() = Token("LARK-PSDA-SCExemptTextView_internal_clipborad")

    override fun onTextContextMenuItem(id: Int): Boolean {
        return handleCopyMenuItem(id, this) || super.onTextContextMenuItem(id)
    }

    override fun setTextIsSelectable(selectable: Boolean) {
        // The companion applies the flag through applySelectable, then calls updateSelectable when
        // selection is not allowed.
        setTextSelectableChecked(this, selectable)
    }

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return startActionModeChecked(this, callback, type)
    }

    open fun startPlatformActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return super.startActionMode(callback, type)
    }

    open fun applySelectable(selectable: Boolean) {
        // A subclass can override this, and updateSelectable still runs from
        // setTextSelectableChecked.
        applyTextSelectable(this, selectable)
    }

    private fun superSetTextIsSelectable(selectable: Boolean) {
        super.setTextIsSelectable(selectable)
    }

    private fun handleCopyMenuItem(id: Int, textView: TextView): Boolean {
        if (id == android.R.id.copy) {
            if (!ClipboardHelper.isClipboardEnabled()) {
                return false
            }
            val data = ClipboardHelper.extractClipData(textView)
            SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DISABLE_COPY)
            super.onTextContextMenuItem(id) // 仅扩展复制时写入剪贴板的数据
            ClipboardHelper.writeClipData(
                data,
                SCClipboardScene.SCENE_SYSTEM_ONCE,
                token
            )

            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun applyTextSelectable(textView: TextView, selectable: Boolean) {
            (textView as SCExemptTextView).superSetTextIsSelectable(selectable)
            if (!ClipboardSwitches.isSelectionAllowed() && selectable) {
                ClipboardHooks.updateSelectable(textView)
            }
        }

        @JvmStatic
        fun setTextSelectableChecked(textView: SCExemptTextView, selectable: Boolean) {
            textView.applySelectable(selectable)
            if (!ClipboardSwitches.isSelectionAllowed() && selectable) {
                ClipboardHooks.updateSelectable(textView)
            }
        }

        @JvmStatic
        fun startActionModeChecked(textView: SCExemptTextView, callback: ActionMode.Callback, type: Int): ActionMode? {
            // The checks run in a different order from SCEditText, but the outcome is the same.
            // The wrapped mode is used only when paste is restricted or the custom menu is
            // disabled and selection is not allowed; every other case gets the platform mode.
            val useCustomMenu = ClipboardSwitches.isPasteRestricted() || ClipboardSwitches.isCustomMenuDisabled()
            return if (!useCustomMenu) {
                // Use default menu
                textView.startPlatformActionMode(callback, type)
            } else {
                if (ClipboardSwitches.isSelectionAllowed()) {
                    textView.startPlatformActionMode(callback, type)
                } else {
                    // Use custom menu
                    // modify menu item
                    ClipboardHooks.wrapActionMode(
                        textView.startPlatformActionMode(
                            callback,
                            type
                        )
                    )
                }
            }
        }
    }
}
