package com.ss.android.lark.keyboard.keyboard2

/**
 * The items of the keyboard's menu, in the order it shows them.
 */
enum class KeyboardMenuItemKey { AaStyle, At, Emoji, Voice, Photo, File, Location, Burn }
