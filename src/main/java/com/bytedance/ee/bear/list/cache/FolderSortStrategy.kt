package com.bytedance.ee.bear.list.cache

import com.bytedance.ee.bear.list.sort.FilterType

/** How a folder's list is sorted and filtered, and how it is shown. */
class FolderSortStrategy(
    var sortType: Int = 0,
    var sortField: String? = null,
    var ascending: Boolean = false,
    var viewMode: Int = 0,
    var filterType: Int = FilterType.ALL.type,
    var ownerFilter: Int = 0,
)
