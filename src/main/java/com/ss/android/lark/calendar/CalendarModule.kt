package com.ss.android.lark.calendar

import calendar.search.CalendarSearchService
import calendar.search.CalendarSearchServiceImpl
import com.bytedance.i18n.claymore.ClaymoreServiceLoader

/**
 * The calendar's start: registers the services that other modules find through the registry.
 */
object CalendarModule {
    @JvmStatic
    fun init() {
        ClaymoreServiceLoader.register(CalendarSearchService::class.java) { CalendarSearchServiceImpl() }
    }
}
