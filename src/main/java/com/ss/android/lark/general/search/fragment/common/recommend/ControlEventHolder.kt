package com.ss.android.lark.general.search.fragment.common.recommend

/**
 * The recommendation list, as the looks of a recommendation source are applied to it.
 */
interface ControlEventHolder {
    fun isSelected(id: String): Boolean
}
