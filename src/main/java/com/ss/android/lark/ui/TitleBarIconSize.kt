package com.ss.android.lark.ui

/**
 * The size of a title bar's icons, in dp.
 */
enum class TitleBarIconSize(val dp: Int) { SMALL(20), NORMAL(24) }
