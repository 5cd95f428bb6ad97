/*
 * Opens a message thread through a deep link carrying the chat id and the root message's position.
 * The router must start ChatThreadActivity, whose single container fragment holds a single
 * ChatThreadFragment. The tests check which messages the thread shows, that replies sent from it
 * persist across reopening, and how it behaves for a non-member and when sending fails.
 */
package com.ss.android.lark.chatthread

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.main.router.RouterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ChatThreadTest {
    private fun open(chatId: String, position: Int): ChatThreadFragment {
        // The thread is named by the root message's position in the chat, not by its id.
        val link = Uri.parse("lark://client/chat/thread?chatId=$chatId&position=$position")
        val router = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val next = shadowOf(router).nextStartedActivity
        assertEquals(ChatThreadActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(ChatThreadActivity::class.java, next).setup().get()
        // Runs queued main-looper work so the fragments are attached before the lookups below.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the container holds any fragment count other than one.
        val container = screen.supportFragmentManager.fragments.single() as ChatThreadContainerFragment
        return container.childFragmentManager.fragments.single() as ChatThreadFragment
    }

    /**
     * Every child of messagesView is read as a TextView in view order.
     */
    private fun texts(thread: ChatThreadFragment) = (0 until thread.messagesView.childCount).map { (thread.messagesView.getChildAt(it) as TextView).text.toString() }

    private fun send(chat: Chat, text: String) =
        await<String?> { ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(chat.id, Message.Type.TEXT, text), it) }!!

    @Test
    fun aMessagesThreadShowsItsRepliesAndTakesANewOne() {
        val owner = signIn("owner")
        // The avatar key and its PNG bytes are stored before the thread opens, so avatarView is
        // expected to have a drawable.
        UserRustClient.server.chatters[owner]!!.avatar_key = "avatar_$owner"
        UserRustClient.files["avatar_$owner"] = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val chat = await<Chat> { CalcScrollPosConf.getInstance().getChatService().createChat("Team", null, emptyList(), it) }
        val root = UserRustClient.server.messages[send(chat, "question")]!!
        // This second message is not part of the thread, so only the root shows.
        send(chat, "elsewhere")
        val thread = open(chat.id, root.position)
        assertEquals(listOf("owner: question"), texts(thread))
        assertNotNull(thread.avatarView.drawable)
        assertTrue(thread.messagesView.background is android.graphics.drawable.BitmapDrawable)
        thread.input.setText("answer")
        thread.sendButton.performClick()
        assertEquals(listOf("owner: question", "owner: answer"), texts(thread))
        // Reopening the same thread shows the reply, so it was kept and not only drawn locally.
        assertEquals(listOf("owner: question", "owner: answer"), texts(open(chat.id, root.position)))
        // Switching to a user who is not in the chat gives the empty view, a disabled send button
        // and no rows.
        signIn("stranger")
        val other = open(chat.id, root.position)
        assertEquals(View.VISIBLE, other.emptyView.visibility)
        assertFalse(other.sendButton.isEnabled)
        assertTrue(texts(other).isEmpty())
    }

    @Test
    fun aReplyThatCannotBeSentStaysInTheInput() {
        signIn("owner")
        val chat = await<Chat> { CalcScrollPosConf.getInstance().getChatService().createChat("Team", null, emptyList(), it) }
        val thread = open(chat.id, UserRustClient.server.messages[send(chat, "question")]!!.position)
        // The chat is dissolved after the thread opened, so the next send fails.
        UserRustClient.server.chats[chat.id]!!.is_dissolved = true
        thread.input.setText("answer")
        thread.sendButton.performClick()
        // On failure the typed reply stays in the input and no row is added.
        assertEquals("answer", thread.input.text.toString())
        assertEquals(listOf("owner: question"), texts(thread))
    }
}
