package hook

import android.os.Build
import android.view.ActionMode
import android.widget.TextView
import clipboardhook.HookStatus
import com.obralix.lark.emm.impl.SCClipboardProvider
import com.ss.android.lark.saxmsa667.R

/**
 * Puts the guarded text views' menus under the signed-in user's clipboard rules.
 */
object ClipboardHooks {
    /**
     * Filters the view's selection (and insertion) menus, once a view; nothing while the hooks are
     * not installed.
     */
    @JvmStatic
    fun attach(view: TextView) {
        if (!HookStatus.isInstalled() || view.getTag(R.id.sc_clipboard_hooks) != null) return
        val interceptor = SCClipboardProvider.getClipboardManager()
        view.customSelectionActionModeCallback = interceptor.wrapActionModeCallbackWithoutSwitch(view.customSelectionActionModeCallback)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.customInsertionActionModeCallback = interceptor.wrapActionModeCallbackWithoutSwitch(view.customInsertionActionModeCallback)
        }
        view.setTag(R.id.sc_clipboard_hooks, true)
    }

    /**
     * The started mode, its menu filtered.
     */
    @JvmStatic
    fun wrapActionMode(mode: ActionMode?): ActionMode? = mode?.also { SCClipboardProvider.getClipboardManager().onMenuPrepared(it.menu) }

    @JvmStatic
    fun updateSelectable(view: TextView) = attach(view)
}
