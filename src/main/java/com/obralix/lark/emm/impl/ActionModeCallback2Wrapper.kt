/*
 * Wraps an action-mode callback so that every action item click is first reported to
 * SCClipboardProvider.onWebActionClicked with the stored app id and url, and then handed to the
 * wrapped callback. The other callbacks forward unchanged. When there is no original callback, the
 * boolean callbacks return false and destroy does nothing.
 */
package com.obralix.lark.emm.impl

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallback2Wrapper(
    private val originCallback: ActionMode.Callback?,
    private val appID: String?,
    private val url: String?
) : ActionMode.Callback2() {
    override fun onDestroyActionMode(mode: ActionMode?) {
        originCallback?.onDestroyActionMode(mode)
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // This report runs before the original callback sees the click, whatever that callback
        // returns. With isCustomCopy false, only items titled copy, cut or paste can post a scene.
        SCClipboardProvider.onWebActionClicked(appID, url, item, isCustomCopy = false)
        return originCallback?.onActionItemClicked(mode, item) ?: false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return originCallback?.onCreateActionMode(mode, menu) ?: false
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return originCallback?.onPrepareActionMode(mode, menu) ?: false
    }

    /**
     * Forwarded only when the original is itself a Callback2; otherwise the default behaviour applies.
     */
    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
        (originCallback as? ActionMode.Callback2)?.onGetContentRect(mode, view, outRect)
            ?: super.onGetContentRect(mode, view, outRect)
    }
}
