package com.ss.android.lark.maintab.entity

/**
 * Where a tab list came from.
 */
enum class NavDataSource {
    LOCAL,
    LEAN_MODE
}
