package todo.chat

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.lark.pb.todo.v1.ChatTodoInfo
import com.bytedance.lark.pb.todo.v1.Todo
import com.bytedance.lark.pb.todo.v1.TodoAssignee
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.todo.impl.features.chatlist.mvvm.TodoChatListFragment.TodoChatListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import todomodel.ChatTodoLists

@RunWith(RobolectricTestRunner::class)
class ChatTodoTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var page: ActivityController<TodoChatListActivity>? = null
    private val chat = "todo-chat-" + System.nanoTime()

    private fun todo(summary: String, creator: String, assignees: List<String>, done: Long? = null) =
        ChatTodoInfo(Todo(summary, summary, creator, assignees.map { TodoAssignee(it) }), chat, done)
            .also { UserRustClient.chat_todos.getOrPut(chat) { mutableListOf() }.add(it) }

    /**
     * Sleeps 10 ms and then drains the main looper, 30 times over (about 300 ms in all), so work
     * that finishes off the main thread can post its results back before the test asserts.
     */
    private fun settle() = repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Casts every child to TextView, so a list row of any other view type makes this throw
     * ClassCastException.
     */
    private fun texts(list: LinearLayout) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @After
    fun close() {
        // page stays null if the test fails before the list activity is built; the safe calls then
        // skip the lifecycle teardown.
        page?.pause()?.stop()?.destroy()
        UserRustClient.chat_todos.remove(chat)
    }

    @Test
    fun theChatTodoLinkListsMineTheOthersAndPagesTheCompleted() {
        // With tia signed in, "Write notes" (assigned to tia) is expected in the assigned list and
        // "Book room" (created by and assigned to bo) in the related list.
        PassportImpl.signIn(UserSession("tia", "t", "s-tia"))
        todo("Write notes", "bo", listOf("tia"))
        todo("Book room", "bo", listOf("bo"))
        repeat(21) { todo("Done $it", "tia", listOf("tia"), done = 1000L + it) }
        // Only the RouterActivity is built here; the activity it starts is read back from the
        // shadow application and then built separately.
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lark://client/todo/chat?chat_id=$chat")).setPackage(app.packageName)).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TodoChatListActivity::class.java.name, started.component!!.className)
        page = Robolectric.buildActivity(TodoChatListActivity::class.java, started).setup()
        settle()
        val activity = page!!.get()
        assertEquals(listOf("Write notes"), texts(activity.findViewById(R.id.todo_chat_assigned)))
        assertEquals(listOf("Book room"), texts(activity.findViewById(R.id.todo_chat_related)))

        val more = activity.findViewById<TextView>(R.id.todo_chat_completed_more)
        more.performClick()
        settle()
        assertEquals(20, texts(activity.findViewById(R.id.todo_chat_completed)).size)
        assertEquals("Done 20", texts(activity.findViewById(R.id.todo_chat_completed)).first())
        // The second tap loads the last one, "Done 0"; with nothing left, the more control is
        // expected to be GONE.
        more.performClick()
        settle()
        assertEquals("Done 0", texts(activity.findViewById(R.id.todo_chat_completed)).last())
        assertEquals(android.view.View.GONE, more.visibility)
    }

    @Test
    fun aTodoThatTheUserOnlyCreatedWithNoAssigneeIsTheirsAndOneAssignedToOthersIsNot() {
        PassportImpl.signIn(UserSession("uma", "t", "s-uma"))
        todo("Mine unassigned", "uma", emptyList())
        todo("Made for Bo", "uma", listOf("bo"))
        todo("Bo's own", "bo", emptyList())
        // The single-slot queue receives either the lists or the error. The cast after poll fails
        // if an error arrived or if nothing arrives within 5 seconds.
        val lists = java.util.concurrent.ArrayBlockingQueue<Any>(1)
        ChatTodoApi.fetchChatTodos(chat, object : IGetDataCallback<ChatTodoLists> {
            override fun onSuccess(data: ChatTodoLists) { lists.put(data) }
            override fun onError(err: Entity.ErrorResult) { lists.put(err) }
        })
        val got = lists.poll(5, java.util.concurrent.TimeUnit.SECONDS) as ChatTodoLists
        assertEquals(listOf("Mine unassigned"), got.assignedTodos.map { it.todo!!.summary })
        assertEquals(listOf("Made for Bo", "Bo's own"), got.relatedTodos.map { it.todo!!.summary })
    }
}
