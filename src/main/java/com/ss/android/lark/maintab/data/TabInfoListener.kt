/*
 * One callback that receives a TabInfo when it changes.
 */
package com.ss.android.lark.maintab.data

import com.ss.android.lark.maintab.entity.TabInfo

interface TabInfoListener {
    fun onTabInfoChanged(tabInfo: TabInfo)
}
