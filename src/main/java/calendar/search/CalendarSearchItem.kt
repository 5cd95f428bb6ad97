package calendar.search

/**
 * 日历搜索页面需要展示的日历数据
 *
 * @param serverId 日历 serverId
 * @param summary 日历名称
 * @param color 日历颜色
 * @param visible 日历是否可见
 * @param ownerAccessRole 日历是否为自己拥有
 */
class CalendarSearchItem(
    val serverId: String,
    val summary: String,
    val color: Int,
    val visible: Boolean,
    val ownerAccessRole: Boolean
)
