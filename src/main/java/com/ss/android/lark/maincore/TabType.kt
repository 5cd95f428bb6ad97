package com.ss.android.lark.maincore

/**
 * Where a tab is, as other modules see it.
 */
enum class TabType {
    Main,
    Navigation,
    Others
}
