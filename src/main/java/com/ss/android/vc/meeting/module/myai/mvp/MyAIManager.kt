package com.ss.android.vc.meeting.module.myai.mvp

import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.myai.export.MyAIChat
import com.ss.android.lark.myai.export.model.ChatModeState
import com.ss.android.lark.pb.office_ai.QuickAction
import com.ss.android.vc.dependency.OwnerChecker
import com.ss.android.vc.dependency.VcDependencies
import com.ss.android.vc.entity.ActionType
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MyAIQuickActionConfig
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import quickaction.QuickActionHandler
import vcapi.HandsUpCallback
import vcapi.MeetingError

/**
 * One meeting's My AI: finds the user's AI chat mode for the meeting, opens the chat with the
 * meeting as its context, and keeps the chat, its quick actions and what they read.
 */
class MyAIManager(val meetingService: MeetingStateProvider) {
    val TAG = "VcMyAIManager"
    val myAIScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val eventRepo get() = meetingService.eventRepo
    var myAIChat: MyAIChat? = null
    var isMyAIPending = false
    var initMyAIParams: IconAdapterHost? = null
    var quickActionHandler: QuickActionHandler? = null
    val quickActionDelegate = MyAIActionDelegate(this)

    /** The quick actions that the chat offers. */
    val quickActionConfigs = mutableListOf<MyAIQuickActionConfig>()
    val recordingEnabled get() = meetingService.isRecordingActive
    var summaryEnabled = false
    var lastActionSummaryEnabled = false

    /** The meeting's parameters that the chat's context and its quick actions carry. */
    val commonParams get() = mapOf("meeting_id" to meetingService.meetingId)

    /** The chat opens as a page of its own: the meeting screen has no panel that embeds it. */
    fun isEmbeddedMode() = false

    /**
     * Finds the user's AI chat mode for this meeting; the callback gets null when My AI is off for
     * the user or the app has none.
     */
    fun initChatMode(callback: HandsUpCallback<IconAdapterHost>) {
        eventRepo?.eventTracker()?.start("my_ai_start")
        val api = VcDependencies.getMyAIDependency()?.api ?: return callback.onSuccess(null)
        api.getChatModeState("vc_meeting_" + meetingService.meetingId, object : IGetDataCallback<ChatModeState> {
            override fun onSuccess(data: ChatModeState?) = callback.onSuccess(data?.takeIf { it.enabled }?.let { IconAdapterHost(it.aiChatModeId, true) })

            override fun onError(err: Entity.ErrorResult) = callback.onError(MeetingError(err.errorCode, err.message))
        })
    }

    /** Opens the meeting's AI chat with the given meeting tools, once its chat mode is found. */
    fun launch(toolIds: List<String>) = initChatMode(ChatModeCallback(this, object : HandsUpCallback<IconAdapterHost> {
        override fun onSuccess(data: IconAdapterHost?) {
            initMyAIParams = data
            MyAILaunchAction(OwnerChecker(), this@MyAIManager, data ?: return).invoke(toolIds)
        }
    }))

    /** The action as the chat takes it; summarising a participant needs the speaker. */
    fun createQuickActionItem(config: MyAIQuickActionConfig, speaker: InMeetingData.Speaker?): QuickAction? {
        val action = config.getQuickAction().quickAction
        if (config.type != ActionType.SUMMARIZE_PARTICIPANT) return action
        val user = speaker?.user ?: return null
        return QuickAction(action.id, action.prompt + " " + user.userId)
    }
}

/** Once the chat is opened it is no longer pending, and it offers the meeting's quick actions. */
fun myAILaunchCoroutine(manager: MyAIManager) {
    manager.isMyAIPending = false
    if (manager.myAIChat != null) manager.quickActionHandler?.onChatReady()
}
