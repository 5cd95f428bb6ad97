/*
 * Declares the contract for My AI features: chat mode setup, topics and threads, scenes,
 * onboarding, quick actions, extensions, feedback, profile updates and rich text or markdown
 * conversion. Callers get the implementation through the companion's service property, which looks
 * it up once with ServiceLocator using the application from LarkContext. Every method except
 * createLikeFeedback and getPushQuickActionDetailJob is suspend, so those calls must run inside a
 * coroutine. Four methods wrap their response in Result, createLikeFeedback reports through a
 * callback, two return a Job of push requests, and the rest return the protobuf response directly.
 */
package com.ss.android.lark.myai.export

import com.bytedance.lark.pb.basic.v1.ChatContext
import com.bytedance.lark.pb.basic.v1.RichText
import com.bytedance.lark.pb.basic.v1.SyncDataStrategy
import com.bytedance.lark.pb.contact.v2.GetMyAIChatterResponse
import com.bytedance.lark.pb.contact.v2.UpdateAIProfileResponse
import com.bytedance.lark.pb.im.v1.AIChatStopLocalStreamResponse
import com.bytedance.lark.pb.im.v1.AIRoundInfo
import com.bytedance.lark.pb.im.v1.CreateAILikeFeedbackRequest
import com.bytedance.lark.pb.im.v1.CreateAILikeFeedbackResponse
import com.bytedance.lark.pb.im.v1.GetAIRoundQuickActionRequest
import com.bytedance.lark.pb.im.v1.GetMyAIExtensionBasicInfoListResponse
import com.bytedance.lark.pb.im.v1.GetMyAIInfoResponse
import com.bytedance.lark.pb.im.v1.InitMyAIResponse
import com.bytedance.lark.pb.im.v1.MGetMyAIExtensionBasicInfoResponse
import com.bytedance.lark.pb.im.v1.ResourceExtraInfo
import com.bytedance.lark.pb.im.v1.TransformMarkdownToRichTextResponse
import com.bytedance.lark.pb.im.v1.TransformRichTextToHtmlResponse
import com.bytedance.lark.pb.knowledge_ai.v1.GetKnowledgeAIBadgeCountResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.rucket.job.Job
import com.ss.android.lark.biz.im.api.ThreadTopic
import com.ss.android.lark.pb.ai_engine.DebugInfoRequest
import com.ss.android.lark.pb.ai_engine.DebugInfoResponse
import com.ss.android.lark.pb.ai_engine.FeedsbackRequest
import com.ss.android.lark.pb.ai_engine.FeedsbackResponse
import com.ss.android.lark.pb.ai_knowledge.CheckUserHasSentQueryResponse
import com.ss.android.lark.pb.enterprise_qa.SaveCardDocRequest
import com.ss.android.lark.pb.enterprise_qa.SaveCardDocResponse
import com.ss.android.lark.pb.office_ai.AIChatModeInitResponse
import com.ss.android.lark.pb.office_ai.AIChatModeThreadCloseResponse
import com.ss.android.lark.pb.office_ai.AIChatNewTopicResponse
import com.ss.android.lark.pb.office_ai.AIChatReGenerateResponse
import com.ss.android.lark.pb.office_ai.AIChatStopGenerateResponse
import com.ss.android.lark.pb.office_ai.EnterMyAIChatResponse
import com.ss.android.lark.pb.office_ai.FetchQuickActionByIDRequest
import com.ss.android.lark.pb.office_ai.FetchQuickActionsResponse
import com.ss.android.lark.pb.office_ai.GetSummarizeQuickActionResponse
import com.ss.android.lark.pb.office_ai.ListUserScenesResponse
import com.ss.android.lark.pb.office_ai.PullAIChatModeThreadResponse
import com.ss.android.lark.pb.office_ai.PullExtensionSettingsResponse
import com.ss.android.lark.pb.office_ai.PullOnboardInfoRequest
import com.ss.android.lark.pb.office_ai.PullOnboardInfoResponse
import com.ss.android.lark.pb.office_ai.PushQuickActionDetailRequest
import com.ss.android.lark.pb.office_ai.PushQuickActionsRequest
import com.ss.android.lark.pb.office_ai.PutOnboardResponse
import com.ss.android.lark.pb.office_ai.PutToolsResponse
import com.ss.android.lark.pb.office_ai.QuickAction
import com.ss.android.lark.pb.office_ai.RemoveSceneResponse
import com.ss.android.lark.pb.office_ai.ShareSceneLinkResponse
import com.ss.android.lark.pb.office_ai.SwitchSceneResponse
import com.ss.android.lark.pb.office_ai.ToolInfo
import com.ss.android.lark.utils.LarkContext
import servicelocator.ServiceLocator
import aimodel.AiChatModeInitParams

/**
 * My AI 业务接口
 */
interface MyAIService {

    /**
     * Holds the single lookup of the implementation, so each caller shares one instance instead of
     * resolving the locator again.
     */
    companion object {
        /**
         * SYNCHRONIZED lets only one thread run the lookup even if several read service at once on
         * first use. The application from LarkContext must therefore be available by the time
         * service is first read.
         */
        private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val application = LarkContext.getApplication()
            ServiceLocator.locate(application, MyAIService::class.java)
        }

        /**
         * Reads go through the Lazy, so the first access runs the lookup and later reads return
         * the cached result. If the lookup throws, Kotlin's lazy stores nothing and the next read
         * tries again.
         */
        val service: MyAIService by serviceLazy
    }

    /**
     * 初始化ChatMode
     */
    suspend fun initChatMode(params: AiChatModeInitParams): AIChatModeInitResponse

    /**
     * 用户是否发送过问题
     */
    suspend fun checkUserHasSentQuery(): Result<CheckUserHasSentQueryResponse>

    /**
     * 获取MyAI实体信息
     */
    suspend fun getMyAIInfo(chatId: String?, aiChatModeId: Long?, strategy: SyncDataStrategy): GetMyAIInfoResponse

    suspend fun sendFeedback(request: FeedsbackRequest
    ): FeedsbackResponse

    /**
     * 用于分页获取可用的扩展列表的API。
     * @param num 一次分页需要获取到的扩展的数量
     * @param id 分页查询的游标
     * @return 返回一个包含分页结果的 [GetMyAIExtensionBasicInfoListResponse] 对象，包含分页后可用的扩展列表。
     */
    suspend fun getMyAIExtensionBasicInfoList(num: Long, id: String): GetMyAIExtensionBasicInfoListResponse

    suspend fun getKnowledgeAIBadgeCount(): Result<GetKnowledgeAIBadgeCountResponse>

    /**
     * Takes the chat id as a Long, while getMyAIInfo and enterMyAIChat take it as a String, so
     * callers must convert to match.
     */
    suspend fun putOnboard(chatId: Long): PutOnboardResponse

    suspend fun shareSceneLink(sceneId: Long): ShareSceneLinkResponse

    /**
     * Takes the chat mode id as a String, unlike getThreadTopic and stopLocalStream, which take it
     * as a Long.
     */
    suspend fun closeChatModeThread(aiChatModeId: String): AIChatModeThreadCloseResponse

    suspend fun getDebugInfo(request: DebugInfoRequest): DebugInfoResponse

    suspend fun getMyAIChatter(fromLocal: Boolean): GetMyAIChatterResponse

    /**
     * Getting this job suspends, unlike getPushQuickActionDetailJob, so it can only be called from
     * a coroutine.
     */
    suspend fun getPushQuickActionsJob(): Job<PushQuickActionsRequest>

    suspend fun switchScene(sceneId: Long, isActive: Boolean): SwitchSceneResponse

    suspend fun transformRichTextToHtml(richText: RichText, extraResInfo: List<ResourceExtraInfo>): TransformRichTextToHtmlResponse

    suspend fun initMyAI(name: String, avatarKey: String): InitMyAIResponse

    /**
     * Uses the basic.v1 ChatContext, while newTopic takes the pb.entities ChatContext, so the two
     * calls need different context objects.
     */
    suspend fun getThreadTopic(
        aiChatModeId: Long,
        chatId: String?,
        chatContext: ChatContext
    ): ThreadTopic

    /**
    新开会话聊天模式 Topic
    @param chatId 会话 ID
    @param aiChatModeId 聊天模式 ID
    @param chatContext ChatContext
    @param aiSceneId 场景 ID
     */
    suspend fun newTopic(
        chatId: String?,
        aiChatModeId: Long?,
        chatContext: com.ss.android.lark.pb.entities.ChatContext,
        aiSceneId: Long = 0L
    ): AIChatNewTopicResponse

    /**
     * Pages scenes by offset and page size rather than by the string cursor that
     * getMyAIExtensionBasicInfoList uses.
     */
    suspend fun listUserScenes(pageOffset: Long, pageSize: Long): ListUserScenesResponse

    /**
     * When the optional arguments are left out, the request asks for SCENE onboarding at version
     * 1.
     */
    suspend fun pullAIOnboardScene(
        chatId: Long,
        onboardType: PullOnboardInfoRequest.OnboardType = PullOnboardInfoRequest.OnboardType.SCENE,
        version: Int = 1
    ): PullOnboardInfoResponse

    /**
     * Identifies the round to stop by a full AIRoundInfo, whereas stopLocalStream identifies it by
     * chat id and round id.
     */
    suspend fun stopGenerate(aiRoundInfo: AIRoundInfo): AIChatStopGenerateResponse

    suspend fun fetchQuickActionById(request: FetchQuickActionByIDRequest): QuickAction

    /**
     * Returns the same response type as the paged extension list, so search results and browse
     * results can be handled by the same code.
     */
    suspend fun searchMyAIExtensions(query: String, offset: Long, size: Long, embeddedId: String): GetMyAIExtensionBasicInfoListResponse

    suspend fun fetchRoundQuickActions(request: GetAIRoundQuickActionRequest): FetchQuickActionsResponse

    suspend fun pullChatModeThread(aiChatModeId: String): PullAIChatModeThreadResponse

    /**
     * Not suspend, so it can be called outside a coroutine. The callback's response type is
     * nullable, so the callback has to handle a null result.
     */
    fun createLikeFeedback(request: CreateAILikeFeedbackRequest, callback: IGetDataCallback<CreateAILikeFeedbackResponse?>)

    /**
     * 该接口用于判断当前是否开启了 My Ai
     */
    suspend fun isAvailable(): Boolean

    suspend fun enterMyAIChat(chatId: String): EnterMyAIChatResponse

    suspend fun removeScene(sceneId: Long): RemoveSceneResponse

    /**
     * The tool ids and the map keys are nullable. Both the chat mode id and the message id may
     * also be null.
     */
    suspend fun putTools(
        toolIds: List<String?>,
        chatModeId: Long?,
        messageId: Long?,
        map: Map<String?, ToolInfo>
    ): PutToolsResponse

    suspend fun getSummarizeQuickAction(): GetSummarizeQuickActionResponse

    /**
     * The chat mode id is optional here, while the chat id and round id are required.
     */
    suspend fun stopLocalStream(
        chatId: String,
        roundId: Long,
        aiChatModeId: Long?
    ): AIChatStopLocalStreamResponse

    suspend fun getExtensionBasicInfos(toolIds: List<String>): MGetMyAIExtensionBasicInfoResponse

    /**
     * 更新AI头像及名字（个人信息设置）
     */
    suspend fun updateAIProfile(name: String, avatarKey: String): UpdateAIProfileResponse

    suspend fun pullExtensionSettings(): PullExtensionSettingsResponse

    /**
     * A plain function, so unlike getPushQuickActionsJob it can be called without a coroutine.
     */
    fun getPushQuickActionDetailJob(): Job<PushQuickActionDetailRequest>

    /**
     * The outcome is returned as a Result, so callers unwrap it, for example with getOrNull or
     * onFailure, rather than using the response directly.
     */
    suspend fun saveCardDoc(request: SaveCardDocRequest): Result<SaveCardDocResponse>

    suspend fun reGenerate(aiRoundInfo: AIRoundInfo): Result<AIChatReGenerateResponse>

    suspend fun transformMarkdownToRichText(markdownString: String): TransformMarkdownToRichTextResponse
}
