package com.ss.android.lark.api.ui

/**
 * Hears the main navigation move between the bottom bar and the side.
 */
interface NavigationModeListener {
    fun onNavigationModeChanged(navigationMode: NavigationMode)
}
