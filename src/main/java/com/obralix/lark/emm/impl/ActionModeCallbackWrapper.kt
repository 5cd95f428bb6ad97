/*
 * Does the same as ActionModeCallback2Wrapper, but for the plain ActionMode.Callback interface,
 * which SCClipboardProvider picks below API 23. It reports each action item click with the app id
 * and url, then forwards it. All other calls forward directly, and a null original yields false or
 * nothing.
 */
package com.obralix.lark.emm.impl

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class ActionModeCallbackWrapper(
    private val originCallback: ActionMode.Callback?,
    private val appID: String?,
    private val url: String?
) : ActionMode.Callback {
    override fun onDestroyActionMode(mode: ActionMode?) {
        originCallback?.onDestroyActionMode(mode)
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        SCClipboardProvider.onWebActionClicked(appID, url, item, isCustomCopy = false)
        return originCallback?.onActionItemClicked(mode, item) ?: false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false from onCreateActionMode cancels the action mode, so a null original
        // means no selection menu appears.
        return originCallback?.onCreateActionMode(mode, menu) ?: false
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return originCallback?.onPrepareActionMode(mode, menu) ?: false
    }
}
