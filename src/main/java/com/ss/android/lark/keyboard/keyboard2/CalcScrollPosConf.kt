package com.ss.android.lark.keyboard.keyboard2

/**
 * Decides which items of the keyboard's menu show, and which of them can be used.
 */
interface CalcScrollPosConf {
    fun isItemVisible(item: VcInfo): Boolean

    fun isItemEnabled(item: VcInfo): Boolean
}
