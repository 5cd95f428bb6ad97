package com.obralix.lark.emm.impl.clipboard.utils

object ClipboardUtils {
    /** Whether the device has Samsung's clipboard (SEM). */
    @JvmStatic
    fun isSemSupported(): Boolean = try {
        Class.forName("com.samsung.android.content.clipboard.SemClipboardManager")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
