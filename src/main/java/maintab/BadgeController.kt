package maintab

/**
 * Tabs receive this through TabLifecycle.bindBadgeController and keep it so they can update the
 * badge later, for example in onResume.
 */
interface BadgeController {
    /**
     * 某些Tab 会根据需要或改变Badge的图标大小
     */
    @Deprecated(message = "好像没人用了，代码里逻辑也不太对，看看能不能删掉")
    fun setBadgeIconRes(iconRes: Int)

    /**
     * 指定一个背景颜色。
     *
     * 调用此方法后会隐式地显示一个background为指定色彩的 badge。
     * 注意，若需要重置此颜色可以传入空值
     *
     * @param bgColorRes 背景色资源
     */
    fun setBadgeBackgroundColor(bgColorRes: Int?)

    /**
     * 设置Badge显示的文案
     */
    fun setBadgeText(text: String)

    /**
     * 清除Badge
     */
    fun clearBadge()

    /**
     * 显示 Badge
     * @param count 数值
     * @param textColor 文字颜色
     * @param bgColorRes 背景色。设为`null`后，业务方实现应该重置为默认的值
     */
    fun showBadge(count: Int, textColor: Int?, bgColorRes: Int?)

    /**
     * 不显示Badge，但是右上角会显示红点
     */
    fun setRemindInNav(isRemind: Boolean)

    /**
     * 设置Badge上显示的数值。
     */
    fun setBadgeCount(count: Int)

    /**
     * 是否存在角标
     */
    fun hasBadge(): Boolean
}
