/*
 * Names the navigation modes; bottom mode is the only one.
 */
package com.ss.android.lark.maintab.export

enum class MainTabNavigationMode {
    BOTTOM_MODE
}
