package com.ss.android.lark.api.ui

/**
 * The chain layout's name for the main tab bar's navigation mode.
 */
typealias NavigationMode = com.ss.android.lark.maintab.export.MainTabNavigationMode
