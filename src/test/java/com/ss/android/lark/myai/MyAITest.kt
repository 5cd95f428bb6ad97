/*
 * Robolectric tests that drive the My AI API end to end for a fake signed-in user. Each test first
 * calls signIn, which sets the feature gate, puts a canned GetMyAIInfoResponse into that user's
 * Rust client, signs the session in, loads MyAIApi and runs the main looper until it is idle.
 * Answers come from InlineAiSdk.putAnswer and from client.answers, which is keyed by response
 * class; a class with no entry ends in a failure, as the feedback, experience-plan and service
 * checks show. Results are read from the API's state flows and channels with non-blocking
 * tryReceive, so idle() must run before each read.
 */
package com.ss.android.lark.myai

import android.app.Activity
import android.os.Looper
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.lark.pb.im.v1.GetMyAIInfoResponse
import com.bytedance.lark.rustclient.api.UserRustClient
import com.bytedance.lark.sdk.ai.InlineAiSdk
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.chat.chatwindow.ChatWindowActivity
import com.ss.android.lark.myai.api.MyAIApi
import com.ss.android.lark.myai.api.Permission
import com.ss.android.lark.myai.export.MyAIEvent
import com.ss.android.lark.myai.export.MyAIService
import com.ss.android.lark.myai.export.PagedResult
import com.ss.android.lark.myai.export.model.DownVoteFeedbackParam
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.pb.ai_engine.FeedsbackResponse
import com.ss.android.lark.pb.office_ai.GetMyAIUserExperiencePlanResponse
import com.ss.android.lark.pb.office_ai.PutMyAIUserExperiencePlanResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.bytedance.lark.pb.basic.v1.Chat as PbChat
import com.bytedance.lark.pb.basic.v1.Chatter
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.content.TextContent
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MyAITest {
    /**
     * A getter rather than a stored value, so each read asks Robolectric for the current
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs in a new user whose server has [info] for My AI, with the gate as given. */
    private fun signIn(info: GetMyAIInfoResponse?, gate: Boolean = true): Pair<MyAIApi, UserRustClient> {
        // Merged before the session signs in, so the API loaded below sees the gate; false turns
        // My AI off even when the server info is complete.
        SettingManager.getInstance().merge(mapOf("lark.myai.enable" to gate.toString()))
        // A random user id makes each call create a new user and scope, so answers registered for
        // an earlier user in the same test are not reused.
        val session = UserSession("ai-" + UUID.randomUUID(), "t1", "s")
        // The client comes from the session's scope before sign-in, so the canned answer is
        // already there when the API first asks for the info.
        val client = UserScopes.scopeOf(session).get(UserRustClient::class.java)
        // With null info no entry is stored, and the info request finds no answer; the noInfo case
        // relies on this.
        info?.let { client.answers[GetMyAIInfoResponse::class.java] = it }
        PassportImpl.signIn(session)
        val api = ClaymoreServiceLoader.loadFirst(MyAIApi::class.java)
        // Lets the posted info fetch finish, so observeReady and observeTitle already hold their
        // final values when the caller reads them.
        idle()
        return api to client
    }

    /**
     * Runs every task queued on the main looper, including delayed ones, before returning.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun opensTheChatWithMyAIAndItAnswers() {
        val (api, _) = signIn(GetMyAIInfoResponse(enabled = true, initialized = true, name = "Aria", chat_id = "oc_ai"))
        assertTrue(api.observeReady().value)
        assertEquals("Aria", api.observeTitle().value)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        api.openMyAIChat(activity, null)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ChatWindowActivity::class.java.name, started.component!!.className)
        assertEquals("oc_ai", started.data!!.getQueryParameter("chatId"))
        // A null source passed to openMyAIChat shows up as an empty source string in the open_chat
        // event.
        assertEquals(MyAIEvent("open_chat", mapOf("source" to "")), api.getEventChannel().tryReceive().getOrNull())

        // The canned answer matches only this exact prompt text.
        InlineAiSdk.putAnswer("what is due today?", "Two reviews are due.")
        api.getInputChannel().trySend("what is due today?")
        idle()
        // generateSequence drains the channel until tryReceive yields null; "Two reviews are due."
        // arrives as four word chunks, each keeping its trailing space.
        assertEquals(listOf("Two ", "reviews ", "are ", "due."), generateSequence { api.getOutputChannel().tryReceive().getOrNull() }.toList())
        assertEquals(PagedResult.TYPE_NEW, api.getMessageFlow().replayCache.last().single().type)
        // The message channel gives the user's prompt (fromAI false) first and then the whole
        // answer (fromAI true).
        assertEquals(listOf(false to "what is due today?", true to "Two reviews are due."),
            generateSequence { api.getMessageChannel().tryReceive().getOrNull() }.map { it.fromAI to it.content }.toList())

        // a prompt the model has no answer for fails, and nothing joins the chat
        api.getInputChannel().trySend("unknown")
        idle()
        // With no answer registered the failure arrives as an answer_failed event, and the loading
        // flag is false again afterwards.
        assertEquals("answer_failed", api.getEventChannel().tryReceive().getOrNull()?.name)
        assertFalse(api.observeLoading().value)
    }

    @Test
    fun aTextSentInMyAIsChatIsAnsweredThereAndOneWithNoAnswerOrNoAIShowsTheFailure() {
        // A random chat id keeps this chat apart from entries other tests put in the shared fake
        // server.
        val chatId = "oc_" + UUID.randomUUID()
        val (api, client) = signIn(GetMyAIInfoResponse(enabled = true, initialized = true, name = "Aria", chat_id = chatId))
        UserRustClient.server.chatters["aria"] = Chatter("aria", "Aria")
        // The chat holds the signed-in user and the AI chatter "aria"; the AI's membership is what
        // the last part of the test takes away.
        UserRustClient.server.chats[chatId] = PbChat(chatId, Chat.Type.P2P.ordinal).apply { chatter_ids += listOf(client.userId, "aria") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        api.openMyAIChat(activity, null)
        // The intent that openMyAIChat started is handed to a real ChatWindowActivity, so the text
        // is sent from the chat screen and not through the input channel.
        val window = Robolectric.buildActivity(ChatWindowActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        val keyboard = window.getKeyboardHost().getKeyboard()
        InlineAiSdk.putAnswer("what is due today?", "Two reviews are due.")
        keyboard.input.setText("what is due today?")
        keyboard.send()
        idle()
        assertEquals(listOf("what is due today?", "Two reviews are due."), window.viewModel.messages.map { it.message.getContent<TextContent>().richText.text })
        // The answer is posted in the chat as a message from the AI member.
        assertEquals("aria", window.viewModel.messages[1].message.fromId)
        keyboard.input.setText("what else?")
        keyboard.send()
        idle()
        // No answer was registered for "what else?", so the failure shows as a toast.
        assertEquals("no answer for the prompt", ShadowToast.getTextOfLatestToast())

        // with no AI member left in the chat, the text is kept and the failure shows
        UserRustClient.server.chats[chatId]!!.chatter_ids -= "aria"
        // An answer is registered for this prompt, so the failure that follows comes from the
        // missing AI member and not from the model.
        InlineAiSdk.putAnswer("anyone there?", "Yes.")
        keyboard.input.setText("anyone there?")
        keyboard.send()
        idle()
        assertEquals("anyone there?", window.viewModel.messages.last().message.getContent<TextContent>().richText.text)
        assertEquals("no AI member to answer in $chatId", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myAIStaysClosedWhileItsGateIsOffOrItIsNotSetUp() {
        // The server info is complete here, so only the gate keeps the chat from opening and
        // leaves isEnable false.
        val (off, _) = signIn(GetMyAIInfoResponse(enabled = true, initialized = true, name = "Aria", chat_id = "oc_1"), gate = false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        off.openMyAIChat(activity, null)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(off.isEnable().value)

        // Not yet initialized: the scene is visible but cannot be used, and opening the chat
        // starts nothing.
        val (notSetUp, _) = signIn(GetMyAIInfoResponse(enabled = true, initialized = false, name = "", chat_id = "oc_2"))
        notSetUp.openMyAIChat(activity, null)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(true to false, notSetUp.observeSceneState().value.let { it.visible to it.usable })

        // no answer from the server: not ready, and off
        val (noInfo, _) = signIn(null)
        assertFalse(noInfo.observeReady().value)
        assertFalse(noInfo.isEnable().value)
    }

    @Test
    fun theApiFollowsTheSignedInUser() {
        val (api, _) = signIn(GetMyAIInfoResponse(enabled = true, initialized = true, name = "Aria", chat_id = "oc_a"))
        // A second user signs in; the api loaded for the first user then reports the second user's
        // title, so it follows whoever is signed in.
        signIn(GetMyAIInfoResponse(enabled = true, initialized = true, name = "Bo", chat_id = "oc_b"))
        assertEquals("Bo", api.observeTitle().value)
    }

    @Test
    fun feedbackAndTheExperiencePlanGoThroughTheCore() {
        val (api, client) = signIn(GetMyAIInfoResponse(enabled = true, initialized = true, name = "Aria", chat_id = "oc_a"))
        val results = mutableListOf<String?>()
        // The callback stores its argument: an error text on failure, null on success.
        val param = DownVoteFeedbackParam.Builder().aiMessageId("m1").feedbackContent("wrong").callback { results += it }.build()
        // No FeedsbackResponse is registered yet, so this first call reports "no answer of
        // FeedsbackResponse"; the second call, made after registering one, reports null.
        api.submitDownVoteFeedback(app, param)
        client.answers[FeedsbackResponse::class.java] = FeedsbackResponse()
        api.submitDownVoteFeedback(app, param)
        // an intercepted feedback is not sent
        api.submitDownVoteFeedback(app, DownVoteFeedbackParam.Builder().aiMessageId("m2").callback { results += "sent" }
            .interceptor(object : DownVoteFeedbackParam.Interceptor2 { override fun shouldIntercept() = true }).build())
        idle()
        // Only two results are recorded; the intercepted feedback never reaches its callback.
        assertEquals(listOf("no answer of FeedsbackResponse", null), results)

        val plan = api.getExperiencePlanApi()
        runBlocking {
            // With no GetMyAIUserExperiencePlanResponse registered the status is UNKNOWN; an
            // answer of false then gives NOT_JOINED.
            assertEquals(Permission.UNKNOWN, plan.fetchStatus())
            client.answers[GetMyAIUserExperiencePlanResponse::class.java] = GetMyAIUserExperiencePlanResponse(false)
            assertEquals(Permission.NOT_JOINED, plan.fetchStatus())
            // Setting the plan fails until a Put response is registered.
            assertTrue(plan.setUserExperiencePlan(true).isFailure)
            client.answers[PutMyAIUserExperiencePlanResponse::class.java] = PutMyAIUserExperiencePlanResponse(true)
            assertTrue(plan.setUserExperiencePlan(true).isSuccess)
        }
        // After a successful set, getStatus already holds JOINED without another fetch.
        assertEquals(Permission.JOINED, plan.getStatus().value)
    }

    @Test
    fun myAIServiceAnswersFromTheCore() {
        val (_, client) = signIn(null)
        val service = MyAIService.service
        runBlocking {
            // isAvailable throws while no Boolean answer is registered, and runCatching turns that
            // into a failure.
            assertTrue(runCatching { service.isAvailable() }.isFailure)
            // The key is the boxed java.lang.Boolean class; Kotlin's Boolean::class.java is the
            // primitive boolean class, a different key.
            client.answers[java.lang.Boolean::class.java] = true
            assertTrue(service.isAvailable())
            // No answer is registered for this call, so it returns a failed Result instead of
            // throwing.
            assertTrue(service.checkUserHasSentQuery().isFailure)
        }
    }
}
