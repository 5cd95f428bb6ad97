package todomodel

import com.bytedance.lark.pb.todo.v1.ChatTodoInfo

/**
 * A page of a chat's completed todos, the offset where it ends, and whether more follow.
 */
class CompletedTodosPage(val todos: List<ChatTodoInfo>?, val lastOffset: Long?, val hasMore: Boolean?)
