package com.bytedance.ee.bear

/** The kinds of nodes in a docs space, by their codes. */
object NodeType {
    const val NORMAL = 0
    const val SHORTCUT = 1

    @JvmStatic
    fun isShortcut(type: Int): Boolean = type == SHORTCUT

    /** The same, for a code as the list rows keep it, as text. */
    @JvmStatic
    fun isShortcut(type: String?): Boolean = type == SHORTCUT.toString()
}
