package com.ss.android.lark.keyboard.keyboard2

/**
 * An item of the keyboard's menu.
 */
class VcInfo(private val menuKey: KeyboardMenuItemKey) {
    fun getMenuKey(): KeyboardMenuItemKey = menuKey
}
