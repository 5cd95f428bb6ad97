package im.chat.callback

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import chatlistener.ChatChangeListener
import com.bytedance.lark.pb.basic.v1.Entity
import com.bytedance.supervisor.token.Token
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult
import com.ss.android.lark.biz.im.api.ReplyInThreadBundle
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatters
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.MediaContent
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent
import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.forwardv3.messageforward.SingleSource
import com.ss.android.lark.image.entity.Image
import com.ss.android.lark.image.entity.ResourceCleanScene
import com.ss.android.lark.widget.photo.preview.callback.OperateListener
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextView
import com.ss.android.lark.widget.span.AbbreviationInfo
import interaction.InteractionObserver
import mergeforward.MergeForwardInfo
import votecard.VoteCardInfo

/**
 * 消息操作服务接口
 * 提供消息相关的操作功能
 */
interface MessageActionHandler {

    /**
     * 获取消息摘要文本
     */
    fun getMessageSummary(context: Context, message: Message): CharSequence

    /**
     * 获取资源清理场景
     */
    fun getResourceCleanScene(message: Message): ResourceCleanScene

    /**
     * 获取缩略图显示图片
     */
    fun getThumbnailShowImage(mediaContent: MediaContent): Image?

    /**
     * 检查消息是否可删除
     */
    fun isDeletable(message: Message): Boolean

    /**
     * 记录时间戳
     */
    fun recordTimestamp(key: String, time: Long)

    /**
     * 获取记录的时间
     */
    fun getRecordedTime(key: String): Long

    /**
     * 构建 URL 卡片消息
     */
    fun buildUrlCardMessage(message: Message, previewEntityMap: Map<String, UrlCardPreviewEntity>): Message

    /**
     * 更新 URL 预览信息
     */
    fun updateUrlPreview(scene: String, entity: UrlCardPreviewEntity)

    /**
     * 更新预览 Hang Points
     */
    fun updatePreviewHangPoints(previewHangPointMap: Map<String,PreviewHangPoint>)

    /**
     * 更新带有 URL 的 Hang Points
     */
    fun updateUrlHangPoints(url: String, previewHangPoints: Map<String,PreviewHangPoint>)

    /**
     * 检查合并转发文件
     */
    fun checkMergeForwardFiles(fileChecker: ReceiveCheckState, map: LinkedHashMap<String, MergeForwardContent>)

    /**
     * 应用文件验证结果
     */
    fun applyFileValidation(message: Message, validateResult: Map<String, ValidateIMFileResult>)

    /**
     * 应用文件结果
     */
    fun applyFileResult(message: Message, result: ValidateIMFileResult): Message?

    /**
     * 生成合并转发信息
     */
    fun generateMergeForwardInfo(content: MergeForwardContent): MergeForwardInfo

    /**
     * 转发消息
     *
     * @param context                   上下文
     * @param source                    转发来源
     * @param message                   原始消息
     * @param originMergeForwardId      合并转发消息 id
     */
    fun forwardMessage(context: Context, @SingleSource source: Int, message: Message, originMergeForwardId: String)

    /**
     * 打开 Thread 聊天
     *
     * @param context   Context
     * @param threadId  话题ID
     * @param threadPosition 消息位置
     */
    fun openThread(context: Context, threadId: String, threadPosition: Int)

    /**
     * 打开 Thread 聊天
     *
     * @param context   Context
     * @param threadId  话题ID
     * @param threadPosition 消息位置
     */
    fun openThreadAtPosition(context: Context, threadId: String, threadPosition: Int)

    /**
     * 打开Chat Profile
     *
     * @param context   上下文
     * @param chat      群聊或者单聊
     *
     */
    fun openChatProfile(context: Context, chat: Chat)

    /**
     * 打开好友详情页面
     */
    fun openUserProfile(mContext: Context, userId: String, chatId: String)


    /**
     * 绑定消息reply按钮
     */
    fun bindReplyButton(context: Context, button: TextView, pureMessage: Message)

    /**
     * 显示消息长按菜单
     */
    fun showButtonMenu(context: Context, button: View, pureMessage: Message)

    /**
     * 根据ID加载聊天
     *
     * @param chatId    聊天ID
     */
    fun loadChatById(chatId: String): Chat?

    /**
     * 设置交互状态
     */
    fun setInteractive(start : Boolean)

    /**
     * 增加会话变化的监听器
     *
     * @param key       业务方标识
     * @param chatId    会话ID
     * @param listener  监听变化
     */
    fun addChatListener(key: String, chatId: String, listener: ChatChangeListener?)

    /**
     * 移除会话变化的监听器
     *
     * @param key       业务方标识
     * @param chatId    会话ID
     * @param listener  监听变化
     */
    fun removeChatListener(key: String, chatId: String, listener: ChatChangeListener?)


    /**
     * 加载富文本
     *
     * @param richText  富文本
     * @param callback  投票卡片回调
     */
    fun loadRichText(richText: RichText, callback: VoteCardListener)

    /**
     * 加载消息
     */
    fun getOrderedMessages(entity: Entity, orderedMessageIds: List<String>): List<Message>

    /**
     * Returns a non-null ChatChatters. The entity is passed the same way as to getOrderedMessages,
     * and chatId selects the chat within it.
     */
    fun getChatChatters(entity: Entity, chatId: String): ChatChatters

    /**
     * 打开 Pin 消息
     *
     * @param context 上下文
     * @param chatId 会话ID
     * @param position 指定位置
     * @param fromAllPin 是否来自全部 Pin
     */
    fun openPinnedMessage(context: Context, chatId: String, position: Int, fromAllPin: Boolean)

    /***
     * 打开安全描述信息
     *
     * @param context 上下文
     * @param message 消息
     * @param token 令牌
     */
    fun openSecureMessage(context: Context, message: Message, token : Token)

    /**
     * 设置消息是否为密聊
     */
    fun setMessageSecret(message: Message, isSecret: Boolean)

    /***
     * 在话题中回复
     *
     * @param context 上下文
     * @param bundle 参数
     */
    fun openReplyInThread(context: Context, bundle: ReplyInThreadBundle)

    /***
     * 获取某个chat
     *
     * @param chatId 会话ID
     * @return chat信息
     */
    fun getChatById(chatId: String): Chat?

    /***
     * 是否显示某个 Chat
     *
     * @param chat 会话
     * @return true 显示，否则不显示
     */
    fun canShowChat(chat: Chat): Boolean

    /**
     * 获取会话的操作监听
     *
     * @param chat 当前会话
     */
    fun getChatOperateListener(chat: Chat): OperateListener?

    /**
     * 打开合并转发消息
     */
    fun openMergeForwardMessage(context: Context, originMergeForwardId: String, message: Message)

    /**
     * 获取 chatter 的名字
     *
     * @param chatter chatter
     */
    fun getChatterName(chatter: Chatter): String?

    /**
     * 打开合并转发消息页面
     *
     * @param context 上下文
     * @param mergeForwardContent 合并转发内容
     * @param requestCode 请求码
     * @param chatId 会话ID
     */
    fun startMergeForwardActivity(context: Activity, mergeForwardContent: MergeForwardContent, requestCode: Int, chatId: String)

    /**
     * 设置富文本 view
     *
     * @param textView 文本view
     * @param isFromMe 是否为自己发送的消息
     */
    fun setRichTextFromMe(textView: RichTextView, isFromMe: Boolean)
    /**
     * 添加互动监听
     *
     * @param observer 监听操作接口
     */
    fun addObserver(observer : InteractionObserver)

    /**
     * 移除互动监听
     */
    fun removeObserver(observer: InteractionObserver)

    /**
     * 展示缩略词弹窗
     *
     * @param abbreviationInfo 缩略词详情
     * @param actionUpX 弹框的X坐标
     * @param actionUpY 弹框的Y坐标
     */
    fun showAbbreviationPopup(view: View, abbreviationInfo: AbbreviationInfo, actionUpX: Float, actionUpY: Float)

    /**
     * This is the callback type taken by loadRichText, and callers refer to it as
     * MessageActionHandler.VoteCardListener. onFinish always receives a non-null VoteCardInfo, so
     * implementations need no null check there.
     */
    interface VoteCardListener {
        /**
         * 开始
         */
        fun onStart()

        /**
         * 回调投票卡片信息
         * @param voteCardInfo
         */
        fun onFinish(voteCardInfo: VoteCardInfo)
    }
}
