/*
 * Contract that MyAI exposes to other modules. Continuous state such as enablement, readiness,
 * loading, title, scene and lifecycle is read through StateFlow, so a new collector gets the
 * latest value at once. One-shot queries go through IGetDataCallback or suspend functions. Ongoing
 * two-way traffic uses Channels and a MutableSharedFlow. Lifecycle state is pushed in through
 * setLifecycleState and read back through observeLifecycleState.
 */
package com.ss.android.lark.myai.api

import aichat.ActionEvent
import aichat.AiChatModeInitParams
import aichat.ChatModeCapability
import aichat.NotificationEvent
import aichat.SettingsEvent

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.myai.export.CommentSettings
import com.ss.android.lark.myai.export.GalleryPresenter
import com.ss.android.lark.myai.export.MyAIEvent
import com.ss.android.lark.myai.export.MyAIMessage
import com.ss.android.lark.myai.export.OpenMyAIChatParams
import com.ss.android.lark.myai.export.PagedResult
import com.ss.android.lark.myai.export.UsableState
import com.ss.android.lark.myai.export.model.ChatModeState
import com.ss.android.lark.myai.export.model.DownVoteFeedbackParam

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**MyAI 对外提供的能力接口*/
interface MyAIApi {
    /**
     * Enabled state, exposed as StateFlow rather than as a one-off value.
     */
    fun observeEnabledState(): StateFlow<Boolean>

    /**activity resume pause时回传生命周期状态*/
    fun setLifecycleState(state: Lifecycle.State)
    /**
     * StateFlow counterpart of setLifecycleState that holds the last state pushed. A new collector
     * receives that value immediately instead of waiting for the next change.
     */
    fun observeLifecycleState(): StateFlow<Lifecycle.State>

    /**初始化能力结束*/
    fun observeReady(): StateFlow<Boolean>

    /**提供给外部模块检查Chatmode是否可用*/
    fun checkChatModeEnabled(aiChatModeId: String, callback: IGetDataCallback<Boolean>)

    /**
     * Takes an AppLogDependency as the listener. What the returned Boolean means is decided by the
     * implementation.
     */
    fun addListener(callback: AppLogDependency): Boolean

    /**打开情景会话,只能用于情景的功能*/
    fun openSceneChat(context: Context, sceneToken: String)

    /**
     * Callback-based like checkChatModeEnabled for the same kind of id, but it delivers a full
     * ChatModeState instead of a Boolean.
     */
    fun getChatModeState(aiChatModeId: String, callback: IGetDataCallback<ChatModeState>)

    /**踩功能汇报,展示用户反馈弹框*/
    fun submitDownVoteFeedback(context: Context, param: DownVoteFeedbackParam)

    /**更新MyAI状态*/
    suspend fun updateMyAIStatus(status: Long = -1L, startMyAI: Boolean = false)

    /**1:历史消息 ,首次进来加载数据
     * 2: 新消息
     * */
    fun getMessageFlow(): MutableSharedFlow<List<PagedResult>>

    /**异步消息状态*/
    fun observeLoading(): StateFlow<Boolean>
    /**
     * Gives callers the experience-plan interface, so they reach its status flow and subscription
     * calls through this API.
     */
    fun getExperiencePlanApi(): ExperiencePlanApi

    /**统一创建ai浮窗*/
    fun createChatFragment(
        context: Context,
        params: GalleryPresenter
    ): CommentSettings

    /**事件订阅,单播事件*/
    fun getEventChannel(): Channel<MyAIEvent>

    /**订阅功能使用状态,可用/可见*/
    fun observeSceneState(): StateFlow<UsableState>

    /**
     * Title text exposed as StateFlow.
     */
    fun observeTitle(): StateFlow<String>

    /**外部函数统一出口 打开MyAIChat*/
    fun openMyAIChat(context: Context, params: OpenMyAIChatParams? = null)

    /**查询MyAI 功能是否可用*/
    fun isEnable(): StateFlow<Boolean>

    /** APP和webview拿数据 设置项 FGvalue*/
    fun getSettingsChannel(): Channel<SettingsEvent>

    /**外部和ai互相的交互 */
    fun getActionChannel(): Channel<ActionEvent>

    /**获取最新的场景能力*/
    fun fetchCapability(param: AiChatModeInitParams, callback: IGetDataCallback<ChatModeCapability>)

    /**
     * A Channel hands each element to exactly one receiver. Several receivers on the same channel
     * therefore split the messages between them rather than each seeing all of them.
     */
    fun getMessageChannel(): Channel<MyAIMessage>

    /**
     * Text channel with the same single-receiver delivery as getMessageChannel.
     */
    fun getInputChannel(): Channel<String>

    /**
     * Text channel paired with getInputChannel, with the same single-receiver delivery.
     */
    fun getOutputChannel(): Channel<String>

    /**业务通知*/
    fun getNotificationChannel():Channel<NotificationEvent>
}
