package todo.chat

import todomodel.ChatTodoLists
import todomodel.CompletedTodosPage
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.todo.v1.ChatTodoInfo
import com.bytedance.lark.pb.todo.v1.GetChatCompletedTodosRequest
import com.bytedance.lark.pb.todo.v1.GetChatCompletedTodosResponse
import com.bytedance.lark.pb.todo.v1.GetChatTodosRequest
import com.bytedance.lark.pb.todo.v1.GetChatTodosResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.todo.dependency.TodoDependencies
import collectionutil.CollectionUtils2

object ChatTodoApi {

    fun fetchChatTodos(chatId: String?, callback: IGetDataCallback<ChatTodoLists>) {
        // A null chat id returns without sending anything, so the callback is never invoked.
        if (chatId == null) return
        var request = GetChatTodosRequest.Builder()
        request = request.chatId(chatId)
        SdkSender.asynSendRequestNonWrap(Command.GET_CHAT_TODOS, request, callback, ChatTodosParser)
    }

    fun fetchCompletedTodos(chatId: String?, lastOffset: Long, callback: IGetDataCallback<CompletedTodosPage>) {
        if (chatId == null) return
        // A fixed page size of 20; `lastOffset` should be the `last_offset` from the previous
        // page.
        var request =
            GetChatCompletedTodosRequest.Builder().chatId(chatId).count(20).lastOffset(lastOffset)
        SdkSender.asynSendRequestNonWrap(
            Command.GET_CHAT_COMPLETED_TODOS,
            request,
            callback,
            CompletedTodosParser
        )
    }

    private object ChatTodosParser : SdkSender.IParser<ChatTodoLists> {

        override fun parse(byteArray: ByteArray): ChatTodoLists {
            var response = GetChatTodosResponse.ADAPTER.decode(byteArray)
            var assignedTodos = ArrayList<ChatTodoInfo>()
            var commRelateTodos = ArrayList<ChatTodoInfo>()
            // The logged-in user id is read once per parse and compared with both assignee ids and
            // creator ids.
            val userId = TodoDependencies.instance.dependencies().loginDependency().userId
            var allTodos = ArrayList<ChatTodoInfo>()
            // Both response lists are merged, "to me" first, and re-split below. Each output list
            // keeps this merged order.
            response?.assign_to_me_todos?.let { allTodos.addAll(it) }
            response?.assign_to_other_todos?.let { allTodos.addAll(it) }
            allTodos.forEach { info ->
                val todo = info.todo ?: return@forEach
                val existUserInAssignees = todo.assignees?.find { it.assignee_id == userId } != null
                val isCreator = todo.creator_id == userId

                when {
                    // Goes to the related list when the user is not an assignee and either someone
                    // else is assigned or the user did not create it. Example: the creator with no
                    // assignees lands in the assigned list; the creator with assignee B lands in
                    // the related list.
                    !existUserInAssignees && (todo.assignees.isNotEmpty() || !isCreator) ->
                        addToList(commRelateTodos, info)
                    else ->
                        addToList(assignedTodos, info)
                }
            }

            return ChatTodoLists(assignedTodos, commRelateTodos)
        }

        // Notifies the collection helper before every add
        @JvmStatic
        fun <E> addToList(list: ArrayList<E>, item: E): Boolean {
            CollectionUtils2.beforeAdd(list, null)
            return list.add(item)
        }
    }

    private object CompletedTodosParser : SdkSender.IParser<CompletedTodosPage> {
        override fun parse(byteArray: ByteArray): CompletedTodosPage {
            // Decoded fields pass through unchanged, nulls included, so callers must handle a
            // missing offset or `has_more` flag.
            val response = GetChatCompletedTodosResponse.ADAPTER.decode(byteArray)
            return CompletedTodosPage(
                response?.todos,
                response?.last_offset,
                response?.has_more
            )
        }
    }

}
