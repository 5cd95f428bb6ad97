/*
 * Robolectric tests that drive the meeting screen's AI entry: a summary pushed by the fake meeting
 * server makes the status bar's AI entry appear, the entry opens a summary panel, and the panel's
 * ask button leads to the user's My AI chat. openAiPanel does the shared setup in a fixed order:
 * enable the setting, give a fresh user a canned My AI info answer, sign in, open the screen,
 * drain already started activities, then push the summary and click through. Each test then checks
 * the started chat, the sent event and the chat's parameters, or, with My AI disabled, the toast
 * and that no chat opens.
 */
package vc.meeting.modules

import aimodel.AiSceneObject
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.lark.pb.im.v1.GetMyAIInfoResponse
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.chat.chatwindow.ChatWindowActivity
import com.ss.android.lark.myai.api.MyAIApi
import com.ss.android.lark.myai.export.MyAIEvent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.vc.meeting.module.myai.mvp.MyAIControl
import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import vcserver.MeetingServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vc.content.MeetingScreen
import java.util.UUID

/**
 * The meeting's AI as the status bar's entry opens it: the summary panel, and from it the user's My
 * AI chat about the meeting.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingMyAITest {
    /**
     * Set as each test or helper opens a screen, so close can shut it even after a failed
     * assertion; stays null in a test that opens none.
     */
    private var screen: MeetingScreen? = null

    @After
    fun close() {
        // The ?. skips closing when no screen was opened.
        screen?.close()
    }

    /** Signs in a user whose server has [info] for My AI, then opens the meeting screen and clicks the AI panel. */
    private fun openAiPanel(info: GetMyAIInfoResponse): MyAIControl {
        // Merged before sign-in and before the screen is built, so the switch is already on when
        // the meeting screen opens.
        SettingManager.getInstance().merge(mapOf("lark.myai.enable" to "true"))
        // A random suffix gives each run its own user, so the answers registered on that user's
        // scope in one test do not reach another.
        val session = UserSession("vc-ai-" + UUID.randomUUID(), "t1", "s")
        // The canned reply is keyed by response class on this user's Rust client and is put in
        // place before signIn and before the screen opens.
        UserScopes.scopeOf(session).get(UserRustClient::class.java).answers[GetMyAIInfoResponse::class.java] = info
        PassportImpl.signIn(session)
        val screen = MeetingScreen().also { screen = it }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every start recorded so far, so the tests' later nextStartedActivity reads only
        // what the AI panel starts; without it an earlier start would be taken for the chat.
        while (app.nextStartedActivity != null) continue
        // The entry stays hidden until a summary exists, as the first test shows, so the summary
        // comes before the clicks.
        MeetingServer.summarize(screen.session.meetingId, "Agreed to ship on Friday")
        // Runs the pending work so the summary reaches the views before the entry is clicked.
        screen.idle()
        screen.activity.findViewById<View>(R.id.vc_status_ai).performClick()
        screen.activity.findViewById<View>(R.id.vc_ai_summary_ask).performClick()
        screen.idle()
        // Cast to the concrete MyAIControl so tests can read its manager and readiness.
        return screen.session.rootControl.myAIControl as MyAIControl
    }

    @Test
    fun theStatusBarsAiEntryOpensThePanelWithTheSummary() {
        val screen = MeetingScreen().also { screen = it }
        val entry = screen.activity.findViewById<View>(R.id.vc_status_ai)
        val panel = screen.activity.findViewById<View>(R.id.vc_ai_summary_panel)
        // No summary yet, so the entry is hidden.
        assertEquals(View.GONE, entry.visibility)
        MeetingServer.summarize(screen.session.meetingId, "Agreed to ship on Friday")
        screen.idle()
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("Agreed to ship on Friday", screen.activity.findViewById<TextView>(R.id.vc_ai_summary_text).text.toString())
        screen.activity.findViewById<View>(R.id.vc_ai_summary_close).performClick()
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun theAiPanelOpensTheUsersMyAIChatAboutTheMeeting() {
        // Enabled and initialized with chat id "oc_ai": the case where the chat should open.
        val control = openAiPanel(GetMyAIInfoResponse(enabled = true, initialized = true, name = "Aria", chat_id = "oc_ai"))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started activity is the chat window, and its data URI carries the My AI chat id as
        // the chatId query parameter.
        assertEquals(ChatWindowActivity::class.java.name, started.component!!.className)
        assertEquals("oc_ai", started.data!!.getQueryParameter("chatId"))
        // tryReceive does not wait, so the event must already be in the channel; getOrNull gives
        // null when it is empty.
        assertEquals(MyAIEvent("open_chat", mapOf("source" to "vc")), ClaymoreServiceLoader.loadFirst(MyAIApi::class.java).getEventChannel().tryReceive().getOrNull())
        assertTrue(control.isEnabled && control.isMyAIReady())

        // the chat is about this meeting, and its quick actions carry the meeting and the app's language
        val meetingId = screen!!.session.meetingStateProvider.meetingId
        val params = control.manager.myAIChat!!.params
        val context = params.chatContextProvider!!.invoke()
        assertEquals(AiSceneObject(meetingId, "MEETING"), context.aiSceneObject)
        assertEquals(mapOf("meeting_id" to meetingId), context.extraMap)
        // Called with null; the locale is the app's under the default test configuration, and the
        // meeting id is added alongside it.
        assertEquals(mapOf("vc_locale" to "en-US", "meeting_id" to meetingId), params.extraParamsProvider!!.getExtraParams(null))
        // One empty string, not an empty list.
        assertEquals(listOf(""), params.toolIds)
        // the chat opens as its own page, with its navigation bar
        assertTrue(params.showNavigationBar && !params.embedded)
    }

    @Test
    fun withoutMyAIForTheUserTheMeetingAsksToTryAgainAndOpensNoChat() {
        // Initialized but not enabled: being disabled alone keeps the chat from opening.
        val control = openAiPanel(GetMyAIInfoResponse(enabled = false, initialized = true, name = "Aria", chat_id = "oc_off"))
        // Because openAiPanel drained earlier starts, null means the panel started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals("Something went wrong. Try again.", ShadowToast.getTextOfLatestToast())
        assertFalse(control.isEnabled)
        // No chat parameters were built.
        assertNull(control.manager.initMyAIParams)
    }
}
