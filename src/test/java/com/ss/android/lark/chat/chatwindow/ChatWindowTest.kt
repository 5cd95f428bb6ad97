package com.ss.android.lark.chat.chatwindow

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.window.ChatWindowContext
import chat.window.ChatWindowPlugin
import chat.window.InitParams
import chat.window.PluginProvider
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.keyboard.keyboard2.KeyboardMenuItemKey
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatWindowTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens [link] as a user does, and gives the chat window it shows. */
    private fun open(link: String): ChatWindowActivity {
        val app = RuntimeEnvironment.getApplication()
        val router = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val next = shadowOf(router).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(ChatWindowActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(ChatWindowActivity::class.java, next).setup().get().also { idle() }
    }

    private fun texts(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { v ->
        if (v is android.view.ViewGroup) (0 until v.childCount).mapNotNull { (v.getChildAt(it) as? TextView)?.text?.toString() } else emptyList()
    }

    @Test
    fun chatLinkShowsTheWindowWithItsMessagesPluginsAndInput() {
        signIn("owner")
        val service = CalcScrollPosConf.getInstance().getChatService()
        val chat = await<Chat> { service.createChat("Team", null, emptyList(), it) }
        val attached = mutableListOf<ChatWindowContext>()
        val provider = object : PluginProvider {
            override fun getPlugins() = listOf(object : ChatWindowPlugin {
                override fun onAttach(chatWindow: ChatWindowContext, initParams: InitParams) {
                    attached += chatWindow
                    chatWindow.getMessageSender().sendText("from plugin")
                }

                override fun onStop() = Unit
            })
        }
        ChatWindowPlugins.register(provider)
        try {
            val window = open("lark://client/chat/open?chatId=${chat.id}")
            assertEquals(listOf<ChatWindowContext>(window), attached)
            val keyboard = window.getKeyboardHost().getKeyboard()
            assertEquals(listOf(KeyboardMenuItemKey.AaStyle, KeyboardMenuItemKey.At, KeyboardMenuItemKey.Emoji, KeyboardMenuItemKey.Voice, KeyboardMenuItemKey.Photo), keyboard.menuKeys())
            keyboard.input.setText("hello https://example.com")
            keyboard.send()
            idle()
            val list = window.findViewById<RecyclerView>(R.id.chat_message_list)
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            assertEquals(listOf("from plugin", "hello https://example.com"), window.viewModel.messages.map { it.message.getContent<com.ss.android.lark.chat.entity.message.content.TextContent>().richText.text })
            assertTrue(texts(list).contains("hello https://example.com"))
            assertEquals("Team", window.findViewById<android.view.View>(android.R.id.content).let { (window.titleBar.getTheme() to window.viewModel.chat.value!!.name).second })
        } finally {
            ChatWindowPlugins.providers.remove(provider)
        }
    }
}
