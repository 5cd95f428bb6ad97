package com.ss.android.lark.mm.module.detail.quota

import com.ss.android.lark.mm.vcapi.MMTabFragmentType

/**
 * The minutes quota: keeps which minutes tab the user is on, the one that the quota counts.
 */
object MmQuotaHelper {
    @Volatile
    private var currentTabType: MMTabFragmentType? = null

    @JvmStatic
    fun setCurrentTabType(tabType: MMTabFragmentType) {
        currentTabType = tabType
    }

    @JvmStatic
    fun getCurrentTabType(): MMTabFragmentType? = currentTabType
}
