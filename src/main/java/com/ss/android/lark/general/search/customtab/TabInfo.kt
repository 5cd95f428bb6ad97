package com.ss.android.lark.general.search.customtab

/**
 * A tab of the search page: the scene that it searches, by number, and its title.
 */
data class TabInfo(val sceneNumber: Int, val title: String)
