package com.ss.android.lark.general.search.filter.entity

/**
 * How the global search orders its results, and the tab that the order was set from.
 */
class GlobalSearchOrderData {
    var searchFromTab = 0
}
