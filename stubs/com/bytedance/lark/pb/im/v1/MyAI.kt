/*
 * Stand-in for the native client core's protobuf messages im.v1.* of My AI (not served by any
 * registry): its info, chat rounds, feedback, extensions and text transforms.
 */
package com.bytedance.lark.pb.im.v1

/** The user's My AI: whether it is on and set up, its name and the chat with it. */
class GetMyAIInfoResponse(@JvmField val enabled: Boolean, @JvmField val initialized: Boolean, @JvmField val name: String, @JvmField val chat_id: String)
class GetMyAIInfoRequest
class AIChatStopLocalStreamResponse
class AIRoundInfo
class CreateAILikeFeedbackRequest
class CreateAILikeFeedbackResponse
class GetAIRoundQuickActionRequest
class GetMyAIExtensionBasicInfoListResponse
class InitMyAIResponse
class MGetMyAIExtensionBasicInfoResponse
class ResourceExtraInfo
class TransformMarkdownToRichTextResponse
class TransformRichTextToHtmlResponse
