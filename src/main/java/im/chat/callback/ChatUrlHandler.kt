package im.chat.callback

import com.ss.android.lark.auditsdk.v2.AuditCallback

/**
 * Chat URL处理接口
 */
interface ChatUrlHandler {

    /**
     * 获取审计回调
     */
    fun getAuditCallback(): AuditCallback?

    /**
     * 处理会话中的 url
     */
    fun handleChatUrl(chatId: String, url: String)
}
