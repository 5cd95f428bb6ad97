package com.ss.android.lark.maintab.data.opennav

import com.ss.android.lark.maintab.export.opennavi.OpenNavigationAppInfo

/**
 * The apps opened into the navigation, in the order they were opened.
 */
class OpenNavDataStore {
    val apps = mutableListOf<OpenNavigationAppInfo>()
}
