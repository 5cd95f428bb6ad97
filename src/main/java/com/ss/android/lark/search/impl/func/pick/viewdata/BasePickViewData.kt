package com.ss.android.lark.search.impl.func.pick.viewdata

/**
 * An entity picked in search, as the pick list shows it.
 */
open class BasePickViewData(val id: String, val title: String)
