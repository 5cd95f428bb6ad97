package com.ss.android.lark.search.dto.setting

import com.ss.android.lark.appsetting.annotation.AppConfig

/**
 * The search page's settings: how many results a page asks for and how long to wait before the
 * query is searched.
 */
@AppConfig(key = "search_args")
class SearchArgsSetting {
    var pageSize = 20
    var debounceMs = 300L
}
