/*
 * Stand-in for the native client core's protobuf messages office_ai.* (not served by any registry):
 * the My AI requests and responses that the app's files name. The core's stand-in answers each
 * request with the response last put in for its type.
 */
package com.ss.android.lark.pb.office_ai

/** Whether the user joined the experience plan, as the server keeps it. */
class PutMyAIUserExperiencePlanResponse(@JvmField val joined: Boolean)
class GetMyAIUserExperiencePlanResponse(@JvmField val joined: Boolean)
class AIChatModeInitResponse
class AIChatModeThreadCloseResponse
class AIChatNewTopicResponse
class AIChatReGenerateResponse
class AIChatStopGenerateResponse
class EnterMyAIChatResponse
class FetchQuickActionByIDRequest
class FetchQuickActionsResponse
class GetSummarizeQuickActionResponse
class ListUserScenesResponse
class PullAIChatModeThreadResponse
class PullExtensionSettingsResponse
class PullOnboardInfoRequest {
    enum class OnboardType { SCENE }
}
class PullOnboardInfoResponse
class PushQuickActionDetailRequest
class PushQuickActionsRequest
class PutOnboardResponse
class PutToolsResponse
/** A quick action that a My AI chat offers: its id and the prompt it asks. */
class QuickAction(@JvmField val id: String = "", @JvmField val prompt: String = "")
class RemoveSceneResponse
class ShareSceneLinkResponse
class SwitchSceneResponse
class ToolInfo
