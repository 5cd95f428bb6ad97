package chatapi

import com.ss.android.lark.biz.im.api.Shortcut

/**
 * Hears the feed shortcuts that a push changes.
 */
fun interface PushShortcutListener {
    fun onShortcutsChanged(shortcuts: List<Shortcut>)
}
