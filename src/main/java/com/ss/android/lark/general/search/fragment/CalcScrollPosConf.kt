package com.ss.android.lark.general.search.fragment

import com.ss.android.lark.search.dto.setting.SearchArgsSetting

/**
 * The search page's settings as the presenter read them: the page size that a search asks for.
 */
class CalcScrollPosConf {
    var pageSize = SearchArgsSetting().pageSize
        private set

    fun setSettings(setting: SearchArgsSetting?) {
        setting?.let { pageSize = it.pageSize }
    }
}
