/*
 * One user's My AI session, built around a main-dispatcher coroutine scope. Construction seeds the
 * message flow with an empty history page, starts a server refresh, and starts a loop that takes
 * prompts from the input channel. Each prompt is added as a user message and streamed through
 * InlineAiSdk, with its chunks forwarded to the output channel. It then ends either as an AI
 * message or as a failure event. State queries mostly pass through to the info manager. release
 * cancels the scope and closes every channel.
 */
package com.ss.android.lark.myai.api

import aichat.AiChatModeInitParams
import aichat.ChatModeCapability
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.bytedance.lark.sdk.ai.InlineAiSdk
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.myai.MyAIInfoManager
import com.ss.android.lark.myai.experienceplan.ExperiencePlanManager
import com.ss.android.lark.myai.export.CommentSettings
import com.ss.android.lark.myai.export.GalleryPresenter
import com.ss.android.lark.myai.export.MyAIEvent
import com.ss.android.lark.myai.export.MyAIMessage
import com.ss.android.lark.myai.export.OpenMyAIChatParams
import com.ss.android.lark.myai.export.PagedResult
import com.ss.android.lark.myai.export.model.ChatModeState
import com.ss.android.lark.myai.export.model.DownVoteFeedbackParam
import com.ss.android.lark.myai.repo.UsableRepository
import com.ss.android.lark.myai.service.RucketService
import com.ss.android.lark.pb.ai_engine.FeedsbackRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import router.Router
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.resume

/**
 * One user's My AI: its state from the server, its chat (each text on the input channel is asked of
 * the AI model, whose answer streams to the output channel and joins the messages), the chat's page,
 * feedback on answers, and the experience plan.
 */
class MyAIApiImpl(
    private val infoManager: MyAIInfoManager,
    private val experiencePlanManager: ExperiencePlanManager,
    private val rucketService: RucketService,
    private val usableRepository: UsableRepository
) : MyAIApi {
    /** The user component's entry to its My AI. */
    interface ApiEntryPoint {
        fun myAIApi(): MyAIApi
    }

    /**
     * With SupervisorJob, a failing child does not cancel its siblings. Main.immediate runs
     * launched work at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val lifecycleState = MutableStateFlow(Lifecycle.State.INITIALIZED)
    private val loading = MutableStateFlow(false)
    private val messages = ArrayList<MyAIMessage>()
    /**
     * With replay = 1, a late collector gets only the newest page: after a message is added, that
     * is the single-message page, not the history.
     */
    private val messageFlow = MutableSharedFlow<List<PagedResult>>(replay = 1)
    private val listeners = CopyOnWriteArraySet<AppLogDependency>()
    /**
     * All channels are UNLIMITED, so trySend never fails for lack of room while a channel is open.
     */
    private val eventChannel = Channel<MyAIEvent>(Channel.UNLIMITED)
    private val settingsChannel = Channel<aichat.SettingsEvent>(Channel.UNLIMITED)
    private val actionChannel = Channel<aichat.ActionEvent>(Channel.UNLIMITED)
    private val messageChannel = Channel<MyAIMessage>(Channel.UNLIMITED)
    private val inputChannel = Channel<String>(Channel.UNLIMITED)
    private val outputChannel = Channel<String>(Channel.UNLIMITED)
    private val notificationChannel = Channel<aichat.NotificationEvent>(Channel.UNLIMITED)

    init {
        // Seeded so that the first collector sees an empty history page before any message exists.
        messageFlow.tryEmit(listOf(PagedResult(PagedResult.TYPE_HISTORY, emptyList())))
        scope.launch { infoManager.refresh() }
        // Prompts are handled one after another. The next prompt is not taken until ask returns,
        // so two answers never interleave.
        scope.launch { for (prompt in inputChannel) ask(prompt) }
    }

    private suspend fun ask(prompt: String) {
        // Ids come from the list size at the time of adding. The first prompt is user-0 and its
        // answer ai-1; the next prompt is user-2.
        add(MyAIMessage("user-${messages.size}", false, prompt))
        loading.value = true
        // Turns the SDK's callback stream into one suspend call, which resumes when onDone fires.
        val answer = suspendCancellableCoroutine<String?> { continuation ->
            val text = StringBuilder()
            val stop = InlineAiSdk.stream(prompt, object : InlineAiSdk.StreamListener {
                override fun onChunk(chunk: String) {
                    text.append(chunk)
                    // Each chunk is sent out as it arrives, while text gathers the whole answer.
                    outputChannel.trySend(chunk)
                }

                // An error resumes with null. The partial answer is then kept out of messages,
                // even though its chunks already went to the output channel.
                override fun onDone(error: String?) = continuation.resume(if (error == null) text.toString() else null)
            })
            // If the scope is cancelled, for example by release, the SDK's stop handle runs and
            // the stream ends.
            continuation.invokeOnCancellation { stop.run() }
        }
        // Reached after both success and failure, but not after a cancellation.
        loading.value = false
        if (answer == null) {
            // A failure is reported as an event carrying the prompt, not as a message.
            emit(MyAIEvent(EVENT_ANSWER_FAILED, mapOf("prompt" to prompt)))
        } else {
            add(MyAIMessage("ai-${messages.size}", true, answer))
        }
    }

    private fun add(message: MyAIMessage) {
        messages += message
        messageChannel.trySend(message)
        // Each new message is emitted alone as a TYPE_NEW page; history() returns the whole list.
        messageFlow.tryEmit(listOf(PagedResult(PagedResult.TYPE_NEW, listOf(message))))
    }

    private fun emit(event: MyAIEvent) {
        eventChannel.trySend(event)
        // The copy-on-write set is iterated over a snapshot, so a listener added during this loop
        // is not called for this event.
        listeners.forEach { it.onEvent(event) }
    }

    /** The messages of the chat so far, oldest first. */
    fun history(): List<MyAIMessage> = messages.toList()

    fun release() {
        scope.cancel()
        // Closing the input channel ends the prompt loop's for. Later trySend calls return a
        // failure instead of throwing.
        listOf(eventChannel, settingsChannel, actionChannel, messageChannel, inputChannel, outputChannel, notificationChannel).forEach { it.close() }
    }

    override fun observeEnabledState() = infoManager.enabled

    override fun setLifecycleState(state: Lifecycle.State) {
        lifecycleState.value = state
    }

    override fun observeLifecycleState() = lifecycleState

    override fun observeReady() = infoManager.ready

    /**
     * Answers with the current enabled value. The same holds for getChatModeState and
     * fetchCapability, which only echo the mode id back.
     */
    override fun checkChatModeEnabled(aiChatModeId: String, callback: IGetDataCallback<Boolean>) = callback.onSuccess(infoManager.enabled.value)

    override fun addListener(callback: AppLogDependency) = listeners.add(callback)

    override fun openSceneChat(context: Context, sceneToken: String) = openMyAIChat(context, OpenMyAIChatParams("scene", sceneToken))

    override fun getChatModeState(aiChatModeId: String, callback: IGetDataCallback<ChatModeState>) =
        callback.onSuccess(ChatModeState(aiChatModeId, infoManager.enabled.value))

    override fun submitDownVoteFeedback(context: Context, param: DownVoteFeedbackParam) {
        // An interceptor that claims the feedback stops it before any request is built.
        if (param.interceptor?.shouldIntercept() == true) return
        val request = FeedsbackRequest(param.aiMessageId, param.chatId, param.roundId, param.feedbackContent, param.workMode.value, param.scenario)
        scope.launch {
            val result = runCatching { rucketService.sendFeedback(request) }
            // The callback gets null on success. On failure it gets the exception's message, or
            // the exception's string when there is no message.
            param.callback?.onResult(result.exceptionOrNull()?.let { it.message ?: it.toString() })
        }
    }

    override suspend fun updateMyAIStatus(status: Long, startMyAI: Boolean) = infoManager.refresh()

    override fun getMessageFlow() = messageFlow

    override fun observeLoading() = loading

    override fun getExperiencePlanApi(): ExperiencePlanApi = experiencePlanManager

    override fun createChatFragment(context: Context, params: GalleryPresenter) = CommentSettings().also { it.api = this }

    override fun getEventChannel() = eventChannel

    override fun observeSceneState() = usableRepository.state

    override fun observeTitle() = infoManager.title

    /** Opens the chat with My AI, once the server has set it up for the user and its gate is on. */
    override fun openMyAIChat(context: Context, params: OpenMyAIChatParams?) {
        // chatId is non-null only when the last refresh found My AI both on and initialized.
        val chatId = infoManager.chatId
        // When it is null, nothing opens and no event is emitted. The logged enabled value tells a
        // closed gate apart from a chat that is not set up.
        if (chatId == null) {
            Log.i(TAG, "my ai is not usable, enabled: ${infoManager.enabled.value}")
            return
        }
        // The event goes out before navigation. Its source is empty when params or params.source
        // is null.
        emit(MyAIEvent(EVENT_OPEN_CHAT, mapOf("source" to params?.source.orEmpty())))
        Router.navigate(context, "lark://client/chat/open?chatId=$chatId")
    }

    override fun isEnable() = infoManager.enabled

    override fun getSettingsChannel() = settingsChannel

    override fun getActionChannel() = actionChannel

    override fun fetchCapability(param: AiChatModeInitParams, callback: IGetDataCallback<ChatModeCapability>) =
        callback.onSuccess(ChatModeCapability(param.aiChatModeId, infoManager.enabled.value))

    override fun getMessageChannel() = messageChannel

    override fun getInputChannel() = inputChannel

    override fun getOutputChannel() = outputChannel

    override fun getNotificationChannel() = notificationChannel

    companion object {
        private const val TAG = "MyAIApiImpl"
        const val EVENT_OPEN_CHAT = "open_chat"
        const val EVENT_ANSWER_FAILED = "answer_failed"
    }
}
