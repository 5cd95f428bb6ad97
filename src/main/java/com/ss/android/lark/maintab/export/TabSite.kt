package com.ss.android.lark.maintab.export

/**
 * Where a tab sits: in the main (bottom) bar or in the navigation (more) list.
 */
enum class TabSite {
    MAIN,
    NAVIGATION
}
