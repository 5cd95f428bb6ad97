package com.ss.android.lark.todo.impl.features.chatlist.mvvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.lark.pb.todo.v1.ChatTodoInfo
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.callback.UICallbackExecutor
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.log.Log
import com.ss.android.lark.saxmsa667.R
import router.UriRequest
import todo.chat.ChatTodoApi
import todomodel.ChatTodoLists
import todomodel.CompletedTodosPage

/**
 * A chat's todos: those assigned to the user, the others of the chat, and, page by page on demand,
 * the completed ones. Opened by the link lark://client/todo/chat?chat_id=ID.
 */
open class TodoChatListFragment : BaseFragment() {
    /**
     * Where the next completed page starts. It begins at 0, moves to each page's lastOffset, and
     * stays put when a page has none.
     */
    private var completedOffset = 0L

    /**
     * Read from the arguments on each use. requireArguments throws when there are none, and the id
     * is null when the key is missing.
     */
    private val chatId get() = requireArguments().getString(EXTRA_CHAT_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.todo_chat_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing completed is loaded until the first tap.
        findCachedViewById(R.id.todo_chat_completed_more)?.setOnClickListener { loadCompleted() }
        ChatTodoApi.fetchChatTodos(chatId, onUi<ChatTodoLists> { lists ->
            fill(R.id.todo_chat_assigned, lists.assignedTodos)
            fill(R.id.todo_chat_related, lists.relatedTodos)
        })
    }

    private fun loadCompleted() = ChatTodoApi.fetchCompletedTodos(chatId, completedOffset, onUi<CompletedTodosPage> { page ->
        completedOffset = page.lastOffset ?: completedOffset
        fill(R.id.todo_chat_completed, page.todos.orEmpty(), append = true)
        // A missing hasMore counts as no more and hides the more view.
        findCachedViewById(R.id.todo_chat_completed_more)?.visibility = if (page.hasMore == true) View.VISIBLE else View.GONE
    })

    private fun fill(listId: Int, todos: List<ChatTodoInfo>, append: Boolean = false) {
        // A missing view, or one that is not a LinearLayout, makes fill do nothing.
        val list = findCachedViewById(listId) as? LinearLayout ?: return
        // Assigned and related lists are replaced, while completed pages are appended after the
        // earlier ones.
        if (!append) list.removeAllViews()
        todos.forEach { info -> list.addView(TextView(list.context).apply { text = info.todo?.summary }) }
    }

    private fun <T> onUi(block: (T) -> Unit) = object : IGetDataCallback<T> {
        // The view check runs at delivery time on the UI thread, so answers arriving after the
        // view is destroyed touch nothing.
        override fun onSuccess(data: T) = UICallbackExecutor.post { if (view != null) block(data) }

        // Errors are only logged, and the lists keep what they show.
        override fun onError(err: Entity.ErrorResult) = Log.e("TodoChatList", "todos of $chatId failed", err)
    }

    /**
     * Looks the view up again on each call; this returns null before the view exists or after it
     * is destroyed.
     */
    open fun findCachedViewById(viewId: Int): View? = view?.findViewById(viewId)

    open fun clearViewCache() {}

    /** Hosts a chat's todo list. */
    class TodoChatListActivity : AppActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Adds the fragment only on first creation; after recreation the fragment manager
            // restores it. commitNow adds it before onCreate returns.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(android.R.id.content, TodoChatListContainerFragment().apply { arguments = intent.extras }).commitNow()
            }
        }
    }

    companion object {
        const val PATH = "/client/todo/chat"
        const val EXTRA_CHAT_ID = "chat_id"

        @JvmStatic
        fun open(request: UriRequest): Boolean {
            val id = request.uri.getQueryParameter(EXTRA_CHAT_ID)
            if (id.isNullOrEmpty()) return false
            val intent = Intent(request.context, TodoChatListActivity::class.java).putExtra(EXTRA_CHAT_ID, id)
            // Starting an activity from a context that is not an activity needs a new task.
            if (request.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            request.context.startActivity(intent)
            return true
        }
    }
}
