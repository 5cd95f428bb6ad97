/*
 * Describes the view model a chat window opens with. It exposes the chat bundle, the chat and the
 * message initialization data, and reports an initialization state through LiveData that moves
 * among UN_INITIALIZED, INITIALIZING and INITIALIZED. loadChatInitData hands the caller's callback
 * a ComponentReplaceWith value that names which component the window should use.
 */
package com.ss.android.lark.biz.im.api.extension.chat_window

import androidx.lifecycle.MutableLiveData
import chat.window.VcInfo
import com.ss.android.lark.chat.entity.chat.Chat
import chatdata.ChatWindowInitData
import bundle.ChatBundle2
import component.CommentSettings

interface ChatWindowOpenViewModel : VcInfo, CommentSettings {

    val chatBundle: ChatBundle2

    val chat: MutableLiveData<Chat>

    /** 初始化状态 */
    val initializeStateLiveData: MutableLiveData<ChatWindowOpenViewModel.InitializeState>

    /** 消息初始化相关数据 */
    val initData: MutableLiveData<ChatWindowInitData>

    @Deprecated(
        message = "later remove",
        level = DeprecationLevel.WARNING
    )
    fun loadChatInitData(callback: ChatWindowOpenViewModel.ComponentReplaceCallback)

    @Deprecated(
        message = "Replace with Flow or LiveData",
        level = DeprecationLevel.WARNING
    )
    fun interface ComponentReplaceCallback {
        fun onReplace(targetComponent: ChatWindowOpenViewModel.ComponentReplaceWith)
    }

    /**
     * The three component choices that loadChatInitData can report through onReplace: the original
     * component, the secret one or the fake-chat one.
     */
    enum class ComponentReplaceWith {
        ORIGINAL_COMPONENT, SECRET_COMPONENT, FAKE_CHAT_COMPONENT
    }

    /** 数据初始化状态 */
    enum class InitializeState { UN_INITIALIZED, INITIALIZING, INITIALIZED }

}
