/*
 * Runs RequestJob and CommandPushJob against the first RustClientProvider found by the service
 * loader, signed in as a fresh user for each test. A RequestJob answers as soon as it is built: it
 * either returns the message stored for its command or reports error 404 when nothing is stored. A
 * push job hears messages stored after it starts until it is cancelled.
 */
package request.job

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.lark.pb.basic.v1.Command
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.rucket.job.BaseJob
import com.larksuite.rucket.job.compat.JobCallback
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.squareup.wire.AnyMessage
import com.squareup.wire.Message
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passport.profile.RustClientProvider

@RunWith(RobolectricTestRunner::class)
class RequestJobTest {
    /**
     * Collects results in the order they arrive: the message on success, or only the error code on
     * failure.
     */
    private class Results : JobCallback<Message<*, *>> {
        val got = mutableListOf<Any?>()
        override fun attach(job: BaseJob<*>) {}
        override fun onSuccess(data: Message<*, *>?) { got += data }
        override fun onError(error: ErrorResult) { got += error.errorCode }
    }

    /**
     * Loads the provider first and then signs in the user before handing back its client, so each
     * test works under its own user.
     */
    private fun client(user: String) = ClaymoreServiceLoader.loadFirst(RustClientProvider::class.java).let {
        PassportImpl.signIn(UserSession(user, "t1", "s-$user"))
        it.rustClient
    }

    @Test
    fun requestAnswersFromWhatTheCoreHolds() {
        val client = client("erin")
        val todos = AnyMessage("todos", "two todos".encodeUtf8())
        // Storing a message under a command is what a later request for that command answers with.
        client.put(Command.GET_CHAT_TODOS, todos)
        val results = Results()
        // The results are checked right after the constructors return, so each job finishes its
        // request while it is being built.
        RequestJob(Command.GET_CHAT_TODOS, AnyMessage::class.java, client, results)
        RequestJob(Command.GET_TOPIC_GROUPS, AnyMessage::class.java, client, results)
        // The command with nothing stored answers with error code 404.
        assertEquals(listOf(todos, 404), results.got)
    }

    @Test
    fun pushesReachTheJobUntilItIsCancelled() {
        val client = client("frank")
        val results = Results()
        // The push job is started before the first put, and it hears only what comes after start.
        val job = CommandPushJob(Command.GET_CHAT_COMPLETED_TODOS, AnyMessage::class.java)
        job.start(results)
        val done = AnyMessage("done", "one done".encodeUtf8())
        client.put(Command.GET_CHAT_COMPLETED_TODOS, done)
        job.cancel()
        client.put(Command.GET_CHAT_COMPLETED_TODOS, AnyMessage("done", "later".encodeUtf8()))
        // Only the message stored before cancel reached the callback. The "later" one did not.
        assertEquals(listOf<Any?>(done), results.got)
    }
}
