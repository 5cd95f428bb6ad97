/*
 * Stand-in for the native client core's protobuf messages todo.v1 (not served by any registry):
 * a todo with its creator and assignees, a todo in a chat, the requests for a chat's open and
 * completed todos and their responses. The responses are Wire messages, read through their ADAPTER.
 */
package com.bytedance.lark.pb.todo.v1

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireField
import okio.ByteString

private const val STRING = "com.squareup.wire.ProtoAdapter#STRING"

/**
 * Unlike Wire-generated messages, this class and the other Message classes below override neither
 * equals nor hashCode, so two instances with the same fields are not equal.
 */
class TodoAssignee(@field:WireField(tag = 1, adapter = STRING) @JvmField val assignee_id: String?, unknownFields: ByteString = ByteString.EMPTY) :
    Message<TodoAssignee, TodoAssignee.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder() = Builder().assignee_id(assignee_id)

    class Builder : Message.Builder<TodoAssignee, Builder>() {
        @JvmField var assignee_id: String? = null
        fun assignee_id(value: String?) = apply { assignee_id = value }
        override fun build() = TodoAssignee(assignee_id, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<TodoAssignee> = ProtoAdapter.newMessageAdapter(TodoAssignee::class.java)
    }
}

class Todo(
    @field:WireField(tag = 1, adapter = STRING) @JvmField val guid: String?,
    @field:WireField(tag = 2, adapter = STRING) @JvmField val summary: String?,
    @field:WireField(tag = 3, adapter = STRING) @JvmField val creator_id: String?,
    @field:WireField(tag = 4, adapter = "com.bytedance.lark.pb.todo.v1.TodoAssignee#ADAPTER", label = WireField.Label.REPEATED) @JvmField val assignees: List<TodoAssignee>,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Todo, Todo.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder() = Builder().guid(guid).summary(summary).creator_id(creator_id).assignees(assignees)

    class Builder : Message.Builder<Todo, Builder>() {
        @JvmField var guid: String? = null
        @JvmField var summary: String? = null
        @JvmField var creator_id: String? = null
        @JvmField var assignees: List<TodoAssignee> = mutableListOf()
        fun guid(value: String?) = apply { guid = value }
        fun summary(value: String?) = apply { summary = value }
        fun creator_id(value: String?) = apply { creator_id = value }
        fun assignees(value: List<TodoAssignee>) = apply { assignees = value.toMutableList() }
        override fun build() = Todo(guid, summary, creator_id, assignees.toList(), buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Todo> = ProtoAdapter.newMessageAdapter(Todo::class.java)
    }
}

class ChatTodoInfo(
    @field:WireField(tag = 1, adapter = "com.bytedance.lark.pb.todo.v1.Todo#ADAPTER") @JvmField val todo: Todo?,
    @field:WireField(tag = 2, adapter = STRING) @JvmField val chat_id: String?,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64") @JvmField val completed_time: Long?,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ChatTodoInfo, ChatTodoInfo.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder() = Builder().todo(todo).chat_id(chat_id).completed_time(completed_time)

    class Builder : Message.Builder<ChatTodoInfo, Builder>() {
        @JvmField var todo: Todo? = null
        @JvmField var chat_id: String? = null
        @JvmField var completed_time: Long? = null
        fun todo(value: Todo?) = apply { todo = value }
        fun chat_id(value: String?) = apply { chat_id = value }
        fun completed_time(value: Long?) = apply { completed_time = value }
        override fun build() = ChatTodoInfo(todo, chat_id, completed_time, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ChatTodoInfo> = ProtoAdapter.newMessageAdapter(ChatTodoInfo::class.java)
    }
}

class GetChatTodosResponse(
    @field:WireField(tag = 1, adapter = "com.bytedance.lark.pb.todo.v1.ChatTodoInfo#ADAPTER", label = WireField.Label.REPEATED) @JvmField val assign_to_me_todos: List<ChatTodoInfo>,
    @field:WireField(tag = 2, adapter = "com.bytedance.lark.pb.todo.v1.ChatTodoInfo#ADAPTER", label = WireField.Label.REPEATED) @JvmField val assign_to_other_todos: List<ChatTodoInfo>,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<GetChatTodosResponse, GetChatTodosResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder() = Builder().assign_to_me_todos(assign_to_me_todos).assign_to_other_todos(assign_to_other_todos)

    class Builder : Message.Builder<GetChatTodosResponse, Builder>() {
        @JvmField var assign_to_me_todos: List<ChatTodoInfo> = mutableListOf()
        @JvmField var assign_to_other_todos: List<ChatTodoInfo> = mutableListOf()
        fun assign_to_me_todos(value: List<ChatTodoInfo>) = apply { assign_to_me_todos = value.toMutableList() }
        fun assign_to_other_todos(value: List<ChatTodoInfo>) = apply { assign_to_other_todos = value.toMutableList() }
        override fun build() = GetChatTodosResponse(assign_to_me_todos.toList(), assign_to_other_todos.toList(), buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<GetChatTodosResponse> = ProtoAdapter.newMessageAdapter(GetChatTodosResponse::class.java)
    }
}

class GetChatCompletedTodosResponse(
    @field:WireField(tag = 1, adapter = "com.bytedance.lark.pb.todo.v1.ChatTodoInfo#ADAPTER", label = WireField.Label.REPEATED) @JvmField val todos: List<ChatTodoInfo>,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64") @JvmField val last_offset: Long?,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL") @JvmField val has_more: Boolean?,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<GetChatCompletedTodosResponse, GetChatCompletedTodosResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder() = Builder().todos(todos).last_offset(last_offset).has_more(has_more)

    class Builder : Message.Builder<GetChatCompletedTodosResponse, Builder>() {
        @JvmField var todos: List<ChatTodoInfo> = mutableListOf()
        @JvmField var last_offset: Long? = null
        @JvmField var has_more: Boolean? = null
        fun todos(value: List<ChatTodoInfo>) = apply { todos = value.toMutableList() }
        fun last_offset(value: Long?) = apply { last_offset = value }
        fun has_more(value: Boolean?) = apply { has_more = value }
        override fun build() = GetChatCompletedTodosResponse(todos.toList(), last_offset, has_more, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<GetChatCompletedTodosResponse> = ProtoAdapter.newMessageAdapter(GetChatCompletedTodosResponse::class.java)
    }
}

/** The request for a chat's open todos. */
class GetChatTodosRequest(@JvmField val chat_id: String) {
    /**
     * This request and GetChatCompletedTodosRequest are plain classes rather than Wire messages,
     * so they have no adapter and cannot be encoded. Their Builder setters are camel-cased
     * (chatId, lastOffset) rather than named after the fields.
     */
    class Builder {
        private var chatId = ""
        fun chatId(value: String) = apply { chatId = value }
        fun build() = GetChatTodosRequest(chatId)
    }
}

/** The request for a page of a chat's completed todos, after the offset where the last page ended. */
class GetChatCompletedTodosRequest(@JvmField val chat_id: String, @JvmField val count: Int, @JvmField val last_offset: Long) {
    class Builder {
        private var chatId = ""
        private var count = 0
        private var lastOffset = 0L
        fun chatId(value: String) = apply { chatId = value }
        fun count(value: Int) = apply { count = value }
        fun lastOffset(value: Long) = apply { lastOffset = value }
        fun build() = GetChatCompletedTodosRequest(chatId, count, lastOffset)
    }
}
