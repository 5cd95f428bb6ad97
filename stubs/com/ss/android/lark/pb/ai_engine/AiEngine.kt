/*
 * Stand-in for the native client core's protobuf messages ai_engine.* (not served by any registry):
 * the AI engine's feedback and debug requests and responses.
 */
package com.ss.android.lark.pb.ai_engine

/** A user's feedback on one AI answer. */
class FeedsbackRequest(@JvmField val message_id: String, @JvmField val chat_id: String?, @JvmField val round_id: String?, @JvmField val content: String?, @JvmField val work_mode: Int, @JvmField val scenario: String)
class FeedsbackResponse
class DebugInfoRequest
class DebugInfoResponse
