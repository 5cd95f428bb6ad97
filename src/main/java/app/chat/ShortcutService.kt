package app.chat

import android.content.Context
import chatapi.PushShortcutListener
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.Shortcut

/**
 * 快捷方式服务接口
 */
interface ShortcutService {

    /**
     * 设置卡片提醒
     *
     * @param feedCardIds 卡片 ID 列表
     * @param isRemind    是否提醒
     * @param callback    回调
     */
    fun setFeedRemind(feedCardIds: List<String>, isRemind: Boolean, callback: IGetDataCallback<Any>)

    /**
     * @param feedCardIds 卡片 ID 列表
     * @param callback    回调
     */
    fun setFeedRead(feedCardIds: List<String>, callback: IGetDataCallback<Any>)

    /**
     * @param shortcut 快捷方式数据
     * @param callback 回调
     */
    fun addShortcut(
        shortcut: Shortcut,
        callback: IGetDataCallback<Shortcut>
    )

    /**
     * 注册快捷方式监听
     *
     * @param pushShortcutListener 监听器
     */
    fun pushShortcutListener(pushShortcutListener: PushShortcutListener)

    fun isShortcutEnabled(): Boolean

    /**
     * @param shortcut 快捷方式数据
     * @param callback 回调
     */
    fun updateShortcut(
        shortcut: Shortcut,
        callback: IGetDataCallback<Shortcut>
    )

    /**
     * 取消注册快捷方式监听
     *
     * @param pushShortcutListener 监听器
     */
    fun pushUnShortcutListener(pushShortcutListener: PushShortcutListener)

    /**
     * @param context     上下文
     * @param chatId      会话 ID
     * @param requestCode 请求码
     */
    fun pickShortcutChat(context: Context, chatId: String, requestCode: Int)

    /**
     * @param context     上下文
     * @param chatId      会话 ID
     * @param requestCode 请求码
     */
    fun pickShortcutChatter(context: Context, chatId: String, requestCode: Int)
}
