package com.ss.android.lark.maintab.export.opennavi

/**
 * An app that the user opened from the navigation and that stays in it.
 */
class OpenNavigationAppInfo(val tabKey: String, val name: String)
