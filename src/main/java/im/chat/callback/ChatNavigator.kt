package im.chat.callback

import android.content.Context
import com.ss.android.lark.chat.entity.message.Message
import searchlifecycle.SearchLifecycleObserver

/**
 * 聊天导航接口
 * 提供页面跳转和搜索功能
 */
interface ChatNavigator {

    /**
     * 指引是否可用
     */
    fun getIsGuideEnabled(): Boolean

    /**
     * 检查显示
     */
    fun checkToShow(key: String): Boolean

    /**
     * 完成指引
     */
    fun completeGuide(key: String): Boolean

    /**
     * 打开链接预览
     *
     * @param previewId 预览 ID
     * @param message 与链接相关联的消息
     */
    fun openPreview(context: Context, url: String, previewId: String, message: Message)

    /**
     * 打开链接
     */
    fun openLink(context: Context, url: String)

    /**
     * 按来源打开链接
     *
     * @return 是否已处理
     */
    fun openUrlFromSource(mContext: Context, url: String, source: Int): Boolean
    /**
     * 搜索生命周期观察者
     */
    fun getSearchLifecycleObserver(): SearchLifecycleObserver?

    /**
     * 清除引导状态
     */
    fun clearGuideState()

    /**
     * 通知主 Tab 页内容已绘制
     */
    fun notifyMainTabFragmentContentDraw(tabKeyPin: String)
}
