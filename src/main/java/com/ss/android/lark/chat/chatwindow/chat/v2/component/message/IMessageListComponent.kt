/*
 * Declares the contract of the chat message list component, combining MessageViewContract,
 * MessageListHost and ComponentContract, whose callback type is the nested MessageListCallback.
 * Block markers group the members into layout, RecyclerView, message, data and event sections. The
 * nested listener interfaces are the types that the registration methods accept. The data members
 * cover loading, lookup by id and in-place updates keyed by MessageKey, and getMessageList exposes
 * the list as MutableLiveData.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.vo.CardActionHandler
import chat.window.ChatWindowMarker
import chat.window.MessageListHost
import com.ss.android.lark.biz.im.api.MessageListParams
import com.ss.android.lark.biz.im.api.MessageObserver
import com.ss.android.lark.biz.im.api.MessageProvider
import com.ss.android.lark.biz.im.api.ScrollInterceptor
import com.ss.android.lark.biz.im.api.extension.scroll.ScrollScene
import com.ss.android.lark.chat.base.view.recycleview.ItemShineManager
import com.ss.android.lark.chat.chatwindow.chat.ChatWindowAdapter
import com.ss.android.lark.chat.chatwindow.chat.ChatWindowFooterState
import com.ss.android.lark.chat.chatwindow.chat.v2.widget.ControlEventHolder
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.content.AudioContent
import datachange.DataChangedListener
import loadstate.MessageLoadState
import messageview.MessageViewContract
import listcontainer.ListContainer
import messagepatch.MessageKey
import messagepatch.MessagePair
import messagepatch.MessageUpdater
import componentcontract.ComponentContract

/**
 * 消息列表导出接口
 */
interface IMessageListComponent : MessageViewContract, ComponentContract<IMessageListComponent.MessageListCallback>,
    MessageListHost {
    /**
     * 列表监听接口
     */
    interface MessageListCallback : ChatWindowMarker {
        /**
         * 列表ready完成
         */
        fun onMessageListReady() {}
        /**
         * 当chat更新回调
         */
        fun onChatUpdated(chat: Chat) {}
        /**
         * 当chatter更新回调
         */
        fun onChatterUpdated(chatter: ChatChatter) {}

        /**
         * 列表有键盘按下事件回调
         */
        @Deprecated("use MessageListKeyEventListener")
        fun onKeyEvent() {}
    }

    /**
     * 列表模式
     */
    enum class ListMode{
        /**
         * 普通模式
         */
        NORMAL,

        /**
         * 为调用方选择消息
         */
        SELECT_MESSAGES_FOR_CALLER,

        /**
         * 多选模式
         */
        MULTI_SELECT
    }

    /**
     * 监听消息在列表展示
     */
    interface MessageVisibleListener {
        /**
         * 消息可见状态变化
         */
        fun onMessageVisible(messageVisibleEntity: MessageVisibleManager.MessageVisibleEntity)
    }

    /**
     * 监听列表模式变换
     */
    interface ListModeListener{
        /**
         * 列表模式变换
         */
        fun onListModeChanged(listMode: ListMode)
    }

    /**
     * 监听第一条消息的位置变化
     */
    interface FirstPositionListener {
        /**
         * 列表第一条消息位置变化
         */
        fun onFirstPositionChanged(firstMessagePosition: Int)
    }

    /**
     * 监听扬声器模式变换
     */
    interface SpeakerModeListener {
        /**
         * 扬声器模式变换
         */
        fun onSpeakerModeChanged(isSpeakerMode: Boolean)
    }

    /**
     * 监听消息Id变换
     */
    interface MessageIdListener {
        /**
         * 监听MessageId变换
         */
        fun onMessageId(messageId: String)
    }

    /**
     * 监听已选择的消息数量变换
     */
    interface SelectionCountListener {
        /**
         * Receives the new number of selected messages as a plain Int.
         */
        fun onSelectionCountChanged(selectionCount: Int)
    }

    /**
     * A single callback with no arguments, so it carries no data about the action.
     */
    interface ActionListener {
        fun onAction()
    }

    /**
     * 滚动到指定位置的回调
     */
    interface ScrollBackCallback {
        /**
         * One of these two reports the outcome of a scrollToPosition call that passed this
         * callback.
         */
        fun onScrollFinished()

        fun onScrollFailed()
    }

    /** layout **/
    fun getContainerLayout(): RelativeLayout

    fun updateBannerHeight(bannerHeight: Int)

    /** recycleView **/
    override fun getRecyclerView(): RecyclerView

    /**
     * Setter and getter for the same ItemShineManager; the star projection lets a manager of any
     * item type be passed.
     */
    fun setItemShineManager(itemShineManager: ItemShineManager<*>)
    fun getItemShineManager(): ItemShineManager<*>

    fun addDataChangedListener(listener: DataChangedListener)

    fun setScrollEnabled(scrollEnabled: Boolean)

    /**
     * Scrolls by a ScrollScene alone, while scrollToPosition below also takes an explicit position
     * plus alignment and smoothness flags.
     */
    fun scrollByScene(scene: ScrollScene)

    /**
     * scrollBackCallback defaults to null, so a caller that passes nothing gets no finished or
     * failed notification.
     */
    fun scrollToPosition(scene: ScrollScene, p: Int, alignTop: Boolean, smoothScroll: Boolean, scrollBackCallback: ScrollBackCallback? = null)

    /**
     * Takes a LinearLayoutManager specifically, not any RecyclerView.LayoutManager.
     */
    fun setLayoutManager(layoutManager: LinearLayoutManager)

    fun scrollToLatest()
    /** recycleView **/

    /** message **/
    /**
     * 获取已选择的消息
     */
    fun getSelectedMessages(): List<CardActionHandler<*>>

    /**
     * 根据ID列表获取消息
     * @param ids 消息ID列表
     */
    fun getMessagesByIds(ids: Collection<String>): List<ChatMessage>

    /**
     * 返回可见的消息集合
     */
    fun getVisibleMessages(): List<CardActionHandler<*>>

    /**
     * Returns one of the three ListMode values; the mode is changed through setListMode, which
     * also takes the current position.
     */
    fun getListMode() : ListMode
    /**
     * 设置列表模式，不同模式对列表的操作不同
     * @param listMode 列表模式
     * @param currentPosition 当前选中的位置
     */
    fun setListMode(listMode: ListMode, currentPosition: Int)

    /**
     * 获取消息的总数量
     */
    fun getMessageCount(): Int

    /**
     * 获取当前选中的msg id
     */
    fun getSelectedIds():List<String>

    /**
     * 更新当前选中的消息
     * @param position 消息位置
     * @param messages 选中的消息
     */
    fun updateSelection(position: Int, messages: List<CardActionHandler<*>>)

    /**
     * Setter and getter pair for one touch-interception flag.
     */
    fun setTouchIntercepted(touchIntercept: Boolean)
    fun isTouchIntercepted(): Boolean

    /**
     * 获取adapter
     *
     * @return ChatWindowAdapter
     */
    fun getAdapter(): ChatWindowAdapter?

    fun getFooterState(): ChatWindowFooterState
    /**
     * 获取消息列表当前位置
     */
    fun getCurrentPosition(): Int

    /**
     * 获取内存中全量数据
     */
    fun getAllMessages(): List<CardActionHandler<*>>?

    fun addItemListener(listener: ControlEventHolder.Listener<CardActionHandler<*>>)
    /** message **/

    /** data **/
    override fun getMessageList(): MutableLiveData<List<CardActionHandler<*>>>

    fun getMessageListParams(): MessageListParams

    fun setMessageProvider(messageProvider: MessageProvider)

    /**
     * 更新第一条展示的数据的位置
     * @param newFirstMsgPosition 新的位置
     */
    fun updateFirstMessagePosition(newFirstMsgPosition: Int)
    
    fun getViewHelper(): ListContainer

    fun getLoadState(): MessageLoadState

    /**
     * A yes/no check, next to getMessageCount, which returns the total number.
     */
    fun isListEmpty(): Boolean

    /**
     * Adapter positions and data positions may differ here, so convert before using an adapter
     * position to index message data.
     */
    fun toDataPosition(adapterPosition: Int): Int

    /**
     * The result is nullable, so callers must handle a missing message.
     */
    fun getMessageById(id: String): ChatMessage?

    fun batchUpdateMsg(patchProviderList: MutableList<out MessagePair<String, ChatMessage>>)

    /**
     * Updates one message, identified by a MessageKey, through a MessageUpdater transform;
     * batchUpdateMsg above takes a list of MessagePair entries for several messages at once.
     */
    fun updateMsg(id: MessageKey<String>, transform: MessageUpdater<ChatMessage>)

    /**
     * Takes an offset and a count, while canLoadMore and canLoadPre below give the two load
     * directions as booleans.
     */
    fun loadMessages(offset: Int, count: Int)

    fun canLoadMore(): Boolean

    fun canLoadPre(): Boolean

    /**
     * Identifies the audio message by id only, while setAudioMessageState below sets an explicit
     * AudioContent.AudioState.
     */
    fun readAudioMessage(messageId: String)

    fun setAudioMessageState(messageId: String, listenState: AudioContent.AudioState)

    fun postOnListReady(processItemMessages: Runnable)
    
    /**
     * Takes a single MessageObserver, while addVisibleListener on the next line takes the nested
     * MessageVisibleListener.
     */
    fun setMessageObserver(messageObserver: MessageObserver)
    fun addVisibleListener(listener: MessageVisibleListener)

    fun addMessageIdListener(listener: MessageIdListener)

    /**
     * Takes an AppLogDependency, not the nested ActionListener type.
     */
    fun setActionListener(actionListener: AppLogDependency)

    fun addScrollInterceptor(interceptor: ScrollInterceptor)

    /**
     * 通知数据有变化
     */
    fun notifyDataChange()

    /**
     * Takes a MessageActionAdapter, while addVisibleListener above takes the nested
     * MessageVisibleListener.
     */
    fun setVisibleListener(listener: MessageActionAdapter)

    /** data **/

    /** event **/
    fun addListModeListener(listener: ListModeListener)

    /**
     * Each nested listener type has its own add method here: FirstPositionListener,
     * SpeakerModeListener and SelectionCountListener.
     */
    fun addFirstPositionListener(listener: FirstPositionListener)

    fun addSpeakerModeListener(listener: SpeakerModeListener)

    fun addSelectionCountListener(listener: SelectionCountListener)
    /** event **/

    fun reloadMessages()

    fun refreshList()

    /**
     * Takes the ids of the messages to remove as a mutable list.
     */
    fun removeMessages(messageIds: MutableList<String>)

    fun onAuditedFailed(messageId: String)

    /**
     * Takes a plain RecyclerView.OnScrollListener, separate from the ScrollInterceptor registered
     * through addScrollInterceptor.
     */
    fun addScrollListener(listener: RecyclerView.OnScrollListener)
}
