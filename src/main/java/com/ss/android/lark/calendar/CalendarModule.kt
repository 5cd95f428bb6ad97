package com.ss.android.lark.calendar

import calendar.search.CalendarSearchService
import calendar.search.CalendarSearchServiceImpl
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.ArrangeTimeActivity
import routermapping.RouterMapping

/**
 * The calendar's start: registers the services that other modules find through the registry and
 * the links that the calendar opens.
 */
object CalendarModule {
    const val PATH_ARRANGE_TIME = "/client/calendar/arrange"

    @JvmStatic
    fun init(routerMapping: RouterMapping) {
        ClaymoreServiceLoader.register(CalendarSearchService::class.java) { CalendarSearchServiceImpl() }
        routerMapping.addHandler(PATH_ARRANGE_TIME) { request ->
            request.context.startActivity(ArrangeTimeActivity.intent(request.context, request.uri))
            true
        }
    }
}
