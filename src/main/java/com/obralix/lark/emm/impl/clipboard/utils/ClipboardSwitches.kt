package com.obralix.lark.emm.impl.clipboard.utils

import clipboardconfig.ClipboardConfigHolder
import com.obralix.lark.emm.impl.SCClipboardProvider

/**
 * The switches of the guarded clipboard: its gate, and the settings that it was started with.
 */
object ClipboardSwitches {
    @JvmStatic
    fun isEnabled(): Boolean = SCClipboardProvider.isFeatureEnabled()

    @JvmStatic
    fun isSelectionAllowed(): Boolean = ClipboardConfigHolder.getConfig().selectionAllowed

    /** Paste is restricted only while the gate is open. */
    @JvmStatic
    fun isPasteRestricted(): Boolean = isEnabled() && ClipboardConfigHolder.getConfig().pasteRestricted

    @JvmStatic
    fun isCustomMenuDisabled(): Boolean = ClipboardConfigHolder.getConfig().customMenuDisabled
}
