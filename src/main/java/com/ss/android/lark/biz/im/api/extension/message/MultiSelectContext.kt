package com.ss.android.lark.biz.im.api.extension.message

import android.content.Context
import com.larksuite.framework.callback.CallbackManager
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.export.entity.chat.OpenChat
import item.MessageItem

/**
 * 消息多选模式上下文
 */
interface MultiSelectContext {
    /**
     * 页面实例
     */
    val context: Context

    /**
     * 会话信息
     */
    val chat: OpenChat

    /**
     * 当前所在页面
     */
    val page: Page

    /**
     * 回调接口相关
     */
    val callbackManager: CallbackManager

    /**
     * 是否多选模式
     */
    fun isMultiSelectMode(): Boolean

    /**
     * 选中的消息列表
     */
    fun getSelectedIds(): List<String>

    /**
     * 话题 ID，默认为 null
     */
    fun getThreadId(): String? = null

    /**
     * 选中的消息列表
     */
    fun getSelectedItems(): List<MessageItem<*>>

    /**
     * 选中的消息的类型
     * key：消息ID
     * value：消息类型
     */
    fun getMessageTypes(): Map<String, Message.Type>

    /**
     * 清空选择
     */
    fun clearSelection()

    /** 页面的定义 */
    enum class Page {
        /** 群聊消息页面 */
        CHAT_WINDOW,
        /** Thread Detail 页面 */
        THREAD_DETAIL,
        /** 回复区 */
        REPLY_IN_THREAD,
        /** 密聊 合并转发 */
        PRIVATE_THREAD_MERGE_FORWARD,
        /** 密聊 */
        PRIVATE_MODE_CHAT
    }
}
