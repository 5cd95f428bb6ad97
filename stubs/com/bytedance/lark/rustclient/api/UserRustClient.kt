// Stands in for the native client core's per-user client (outside code). It keeps, in memory, the
// latest message put in for each command, answers a request for a command from it, and pushes each
// message put in to the app's push handler. It also keeps what all users share, the server's chats,
// chatters, messages, todos and translations ([server], [chat_todos], [translations]), and what the core has synced for
// this user ([local] and the user's settings), and answers requests from that data, nothing else;
// other requests get the answer last put in for their response type ([answers]). Its server's My AI answers
// the texts sent in the user's My AI chat through the AI model ([answerInMyAIChat]).
package com.bytedance.lark.rustclient.api

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.basic.v1.Entity
import com.bytedance.lark.pb.im.v1.GetMyAIInfoResponse
import com.bytedance.lark.pb.im.v1.GetTopicGroupsRequest
import com.bytedance.lark.pb.im.v2.GetContactTokenRequest
import com.bytedance.lark.pb.im.v2.GetContactTokenResponse
import com.bytedance.lark.pb.todo.v1.ChatTodoInfo
import com.bytedance.lark.pb.todo.v1.GetChatCompletedTodosRequest
import com.bytedance.lark.pb.todo.v1.GetChatCompletedTodosResponse
import com.bytedance.lark.pb.todo.v1.GetChatTodosRequest
import com.bytedance.lark.pb.todo.v1.GetChatTodosResponse
import com.bytedance.lark.pb.im.v1.GetTopicGroupsResponse
import com.bytedance.lark.sdk.ai.InlineAiSdk
import com.bytedance.lark.sdk.refactor.SdkError
import com.bytedance.lark.pb.basic.v1.Message as PbMessage
import com.squareup.wire.Message
import com.ss.android.lark.pb.videochat.GetVCTabMeetingRequest
import com.ss.android.lark.pb.videochat.GetVCTabMeetingsRequest
import com.ss.android.lark.pb.videochat.GetVCTabMeetingsResponse
import com.ss.android.lark.pb.videochat.VCTabMeeting
import com.squareup.wire.ProtoAdapter
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

class UserRustClient(val userId: String) {
    private val data = ConcurrentHashMap<Command, ByteArray>()

    @JvmField val local = Entity()
    /** This user's unsent drafts, by chat id. */
    @JvmField val drafts = mutableMapOf<String, String>()
    /** The chats that this user pinned to the top of the feed. */
    @JvmField val pinned_chats = mutableSetOf<String>()
    /** The chats whose messages don't notify this user. */
    @JvmField val muted_chats = mutableSetOf<String>()
    /** This user's feed: the cards pinned to its top, the ones marked done, and the position of the last message read in each chat. */
    @JvmField val feed_shortcuts = mutableSetOf<String>()
    @JvmField val done_feeds = mutableSetOf<String>()
    @JvmField val read_positions = mutableMapOf<String, Int>()
    /** This user's translation settings: target language, auto-translation, display rules. */
    @JvmField var target_language = "en"
    @JvmField var auto_translate = false
    @JvmField var display_rule = 0
    @JvmField val display_rules = mutableMapOf<String, Int>()
    /** This user's option info of topic groups, by chat id. */
    /** The contact token that the core last synced for this user. */
    @JvmField var contact_token: GetContactTokenResponse? = null
    @JvmField val group_option_info = LinkedHashMap<String, GetTopicGroupsResponse.GroupOptionInfo>()
    /** The server's answers to this user's other requests (My AI's), by response type: the last put in for each. */
    @JvmField val answers = ConcurrentHashMap<Class<*>, Any>()

    /** Answers at once: the message held for [command], or a failure when it holds none. */
    fun <T : Any> request(command: Command, adapter: ProtoAdapter<T>): Observable<VcInfo<SdkError, T>> =
        Observable.fromCallable {
            val bytes = data[command] ?: return@fromCallable RustFailure(SdkError(NOT_FOUND, "no data for $command"))
            RustSuccess(adapter.decode(bytes))
        }

    /** What the servers sync into the core: the message for [command], pushed to the app. */
    fun put(command: Command, message: Message<*, *>) {
        val bytes = message.encode()
        data[command] = bytes
        pushHandler?.invoke(command, bytes)
    }

    fun newCall(request: RustRequest<*>) = Call(request)

    /**
     * The server's My AI: a text that this user sent in the user's My AI chat (the chat of the server's
     * [GetMyAIInfoResponse]) is answered there, as the chat's other member, with what the AI model streams for
     * it; [done] gets the answer, once in the chat, or the model's failure, or a failure when the chat holds no AI member.
     */
    fun answerInMyAIChat(chatId: String, text: String, done: (PbMessage?, String?) -> Unit) {
        val chat = server.chats[chatId]?.takeIf { (answers[GetMyAIInfoResponse::class.java] as? GetMyAIInfoResponse)?.chat_id == chatId } ?: return
        val answer = StringBuilder()
        InlineAiSdk.stream(text, object : InlineAiSdk.StreamListener {
            override fun onChunk(text: String) {
                answer.append(text)
            }

            override fun onDone(error: String?) {
                if (error != null) return done(null, error)
                val ai = chat.chatter_ids.firstOrNull { it != userId } ?: return done(null, "no AI member to answer in $chatId")
                // a text message: type 0
                val pb = PbMessage("om_" + java.util.UUID.randomUUID(), chatId, ai, 0, answer.toString(), ++chat.last_message_position)
                server.messages[pb.id] = pb
                done(pb, null)
            }
        })
    }

    inner class Call(private val request: RustRequest<*>) {
        fun execute(): RustResponse = try {
            RustResponse(handle(), null)
        } catch (e: RuntimeException) {
            RustResponse(null, e)
        }

        private fun handle(): Any = when (request.command) {
            Command.GET_TOPIC_GROUPS -> {
                val req = request.builder as GetTopicGroupsRequest.Builder
                val entity = Entity()
                val options = LinkedHashMap<String, GetTopicGroupsResponse.GroupOptionInfo>()
                for (id in req.topic_group_ids) {
                    entity.topic_groups[id] = server.topic_groups[id] ?: continue
                    if (req.is_need_group_info) server.chats[id]?.let { entity.chats[id] = it }
                    group_option_info[id]?.let { options[id] = it }
                }
                GetTopicGroupsResponse(entity, options)
            }
            Command.GET_VC_TAB_MEETING_DETAIL -> {
                val id = (request.builder as GetVCTabMeetingRequest).meeting_id
                vc_tab_meetings[id] ?: throw NoSuchElementException("no meeting $id")
            }
            Command.GET_VC_TAB_MEETINGS -> {
                val req = request.builder as GetVCTabMeetingsRequest
                val now = System.currentTimeMillis()
                val mine = vc_tab_meetings.values.filter { (it.host_id == userId || userId in it.participants) && (it.start_time > now) == req.upcoming }
                    .sortedWith(compareBy<VCTabMeeting> { if (req.upcoming) it.start_time else -it.start_time }.thenBy { it.meeting_id })
                val rest = mine.drop(mine.indexOfFirst { it.meeting_id == req.after_id } + 1)
                GetVCTabMeetingsResponse(rest.take(req.count), rest.size > req.count)
            }
            Command.GET_CHAT_TODOS -> {
                val chatId = (request.builder as GetChatTodosRequest.Builder).build().chat_id
                val open = chat_todos[chatId].orEmpty().filter { it.completed_time == null }
                val (mine, others) = open.partition { info -> info.todo?.assignees.orEmpty().any { it.assignee_id == userId } }
                GetChatTodosResponse(mine, others)
            }
            Command.GET_CHAT_COMPLETED_TODOS -> {
                val req = (request.builder as GetChatCompletedTodosRequest.Builder).build()
                val done = chat_todos[req.chat_id].orEmpty().filter { it.completed_time != null }.sortedByDescending { it.completed_time }
                val page = done.drop(req.last_offset.toInt()).take(req.count)
                GetChatCompletedTodosResponse(page, req.last_offset + page.size, req.last_offset + page.size < done.size)
            }
            Command.GET_CONTACT_TOKEN -> if ((request.builder as GetContactTokenRequest).from_local) {
                contact_token ?: throw NoSuchElementException("no contact token synced")
            } else {
                val now = System.currentTimeMillis()
                contact_tokens.compute(userId) { _, held -> held?.takeIf { it.expire_time > now } ?: java.util.UUID.randomUUID().toString().let {
                    GetContactTokenResponse(it, "https://lark.invalid/invite/$it", now + CONTACT_TOKEN_LIFE)
                } }!!.also { contact_token = it }
            }
            else -> throw UnsupportedOperationException("no request ${request.command}")
        }
    }

    companion object {
        const val NOT_FOUND = 404

        @JvmField val server = Entity()
        /** The meetings that the server keeps for the users' meeting tabs, by meeting id. */
        @JvmField val vc_tab_meetings = ConcurrentHashMap<String, VCTabMeeting>()
        /** The server's contact (invitation) tokens, by user id, each until it expires. */
        @JvmField val contact_tokens = ConcurrentHashMap<String, GetContactTokenResponse>()
        const val CONTACT_TOKEN_LIFE = 7 * 24 * 3600 * 1000L
        /** The server's todos of each chat, by chat id; a completed one has its completion time. */
        @JvmField val chat_todos = ConcurrentHashMap<String, MutableList<ChatTodoInfo>>()
        /** The server's files (images, backgrounds), by their key. */
        @JvmField val files = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
        /** The server's translations: by target language, each source text's translation. */
        @JvmField val translations = mutableMapOf<String, MutableMap<String, String>>()

        @Volatile
        private var pushHandler: ((Command, ByteArray) -> Unit)? = null

        /** Where the core delivers its pushes, set once at the app's start. */
        @JvmStatic
        fun setPushHandler(handler: (Command, ByteArray) -> Unit) {
            pushHandler = handler
        }
    }
}
