package com.ss.android.lark.calendar.impl.features.arrange.arrangelook

/**
 * What the arrange-look screen tells its pager while the user drags across the time grid.
 */
interface ArrangeLookListener {
    fun disablePaging()
    fun enablePaging()
    fun onIndexChanged(index: Int, screenX: Int, screenY: Int)
}
