package com.ss.android.lark.general.search.fragment.common.recommend

import com.ss.android.lark.search.dto.info.SearchBaseInfo

/**
 * Holds the recommendations that a data source's sections filled.
 */
interface IconAdapterHost {
    val items: List<SearchBaseInfo>
}
