package todomodel

import com.bytedance.lark.pb.todo.v1.ChatTodoInfo

/**
 * A chat's open todos: those assigned to the signed-in user, and the others that concern it.
 */
class ChatTodoLists(val assignedTodos: List<ChatTodoInfo>, val relatedTodos: List<ChatTodoInfo>)
