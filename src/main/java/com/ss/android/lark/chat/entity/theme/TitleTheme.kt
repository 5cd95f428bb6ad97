package com.ss.android.lark.chat.entity.theme

/**
 * The look of the chat window's title bar.
 */
class TitleTheme(val type: ThemeType) {
    enum class ThemeType { LIGHT, DARK }
}
