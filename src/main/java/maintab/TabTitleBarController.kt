package maintab

import android.graphics.Bitmap
import android.view.View
import com.ss.android.lark.maintab.export.ITabTitleConfig

/**
 * 总标题区域控制器
 */
interface TabTitleBarController {

    /**
     * 标题栏高度
     */
    val titleBarHeight: Int

    /**
     * 设置标题栏配置
     *
     * @param titleConfig 标题栏配置
     */
    fun setTitleConfig(titleConfig: ITabTitleConfig)

    /**
     * 设置内容区域
     *
     * @param view 内容区域的 View
     */
    fun setContentView(view: View)

    /**
     * 标题栏显示， 默认行为，不用调用
     *
     * @param withAnim 是否使用动画
     */
    fun showTitleBar(withAnim: Boolean)

    /**
     * 隐藏标题栏
     *
     * @param withAnim 是否使用动画
     */
    fun hideTitleBar(withAnim: Boolean)

    /**
     * 返回标题栏
     */
    fun getTitleView(): View

    /**
     * 返回内容区域
     */
    fun getContentView(): View

    /**
     * 返回标题栏剪影，使用者需要自己控制不要一直持有
     */
    fun getSnapshot(): Bitmap?
}
