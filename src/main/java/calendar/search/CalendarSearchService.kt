package calendar.search

import android.content.Context
import calendarsearch.CalendarSearchResult
import com.larksuite.framework.callback.IGetDataCallback

/**
 * 日历全局搜索接口
 */
interface CalendarSearchService {
    /**
     * 标签搜索页面跳转
     * @param context 页面 context 对象
     * @param searchKey 搜索关键字
     * @param tabPageName 页面名称
     */
    fun startCalendarSearchActivity(context: Context, searchKey: String, tabPageName: String)

    /**
     * 搜索日历接口
     * @param searchKey 搜索关键字
     * @param callBack 接口回调
     */
    fun searchCalendars(searchKey: String, callBack: IGetDataCallback<List<CalendarSearchResult>>)

    /**
     * 获取所有日历
     * @param callback 获取日历信息回调
     */
    fun getAllCalendarsForSearch(callback: IGetDataCallback<List<CalendarSearchItem>>)

    /**
     * 点击日程卡片跳转到日程详情页面
     */
    fun startCalendarEventDetailActivity(calendarId: String, key : String, originalTime: Long?, context: Context, startTime: Long?, endTime: Long?)
}
