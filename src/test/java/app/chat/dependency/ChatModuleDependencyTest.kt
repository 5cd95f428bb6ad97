/*
 * Exercises the dependency that the app gives the chat module, loaded through the service loader.
 * Its account ids follow the signed-in user, drafts and mute settings saved through it read back,
 * and chat and session pushes reach listeners only while they are added. It also checks that a
 * notification read event reaches the dispatcher's listeners and that a guide shows until it is
 * completed once.
 */
package app.chat.dependency

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chat.ChatSetting
import com.ss.android.lark.passportc.entity.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatModuleDependencyTest {
    /**
     * A getter, so each use loads the service again rather than keeping one instance.
     */
    private val host get() = ClaymoreServiceLoader.loadFirst(ChatModuleDependency::class.java)

    @Test
    fun theAppGivesTheChatModuleItsAccountChatsAndPushes() {
        val me = signIn("host")
        assertEquals(me, host.accountDependency.userId)
        assertEquals("tenant", host.accountDependency.tenantId)
        // await turns the callback call into a returned chat.
        val chat = await<Chat> { CalcScrollPosConf.getInstance().getChatService().createChat("Host", null, emptyList(), it) }
        val chats = host.chatDependency
        chats.saveDraft(chat.id, "half a thought")
        assertEquals("half a thought", host.getRichTextDraft(chat.id)!!.text)
        chats.setChatMuted(chat.id, true, null)
        // Muting is expected to read back as a setting with reminders off.
        assertFalse(await<ChatSetting> { chats.fetchChatSetting(chat.id, false, it) }.isRemind)
        val pushed = mutableListOf<String?>()
        val listener = pushlistener.ChatPushListener { pushed += it.name }
        host.pushDependency.addChatListener(listener)
        await<Chat> { CalcScrollPosConf.getInstance().getChatService().updateChatName(chat.id, "Renamed", it) }
        host.pushDependency.removeChatListener(listener)
        // Only the rename made while the listener was added is heard.
        assertEquals(listOf("Renamed"), pushed)
        val sessions = mutableListOf<String?>()
        host.pushDependency.addSessionListener { sessions += it?.userId }
        val other = signIn("other")
        // Signing in as another user tells the session listener the new id, and the account
        // dependency then gives it too.
        assertEquals(listOf(other), sessions)
        assertEquals(other, host.accountDependency.userId)
    }

    @Test
    fun readEventsAndGuides() {
        var reads = 0
        val listener = ReadEventDispatcher.ReadEventListener { reads++ }
        ReadEventDispatcher.addReadListener(listener)
        host.onNotificationReadEvent()
        ReadEventDispatcher.removeReadListener(listener)
        host.onNotificationReadEvent()
        // The second event comes after removal, so one read is counted.
        assertEquals(1, reads)
        // A fresh key on each run keeps guide state left by earlier runs from changing the result.
        val key = "guide_" + System.nanoTime()
        assertTrue(host.guideDependency.checkToShow(key))
        assertTrue(host.guideDependency.completeGuide(key))
        // Completing a guide a second time gives false, and a completed guide no longer shows.
        assertFalse(host.guideDependency.completeGuide(key))
        assertFalse(host.guideDependency.checkToShow(key))
    }
}
