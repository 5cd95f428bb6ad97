/*
 * Robolectric tests that reach IM features only through the dependency interfaces registered with
 * ServiceFinder, checking that each export delegates to working chat, settings, pin, rich text,
 * message, card and bot behaviour. The find helper resolves an interface against the test
 * application and fails at once if nothing is registered. Chat tests sign users in and seed
 * UserRustClient.server, then read results back through the same exported interfaces, so both
 * calls and pushes must reach the test. The message tests build entities locally and need no
 * session.
 */
package com.ss.android.lark.integrator.im.module.export

import android.content.Intent
import chatapi.ChatDependency
import chatsettingapi.ChatSettingDependency
import chatwindowapi.ChatWindowDependency
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.TextContent
import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.export.entity.preview.UrlInlinePreviewEntity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.widget.richtext.RichText
import messageapi.MessageDependency
import messagecardapi.MessageCardDependency
import messagecardmodel.MessageCardInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import richtextapi.RichTextDependency
import servicefinder.ServiceFinder

@RunWith(RobolectricTestRunner::class)
class ChatExportTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The !! makes a missing registration fail the test at the lookup instead of later.
     */
    private fun <T> find(type: Class<T>) = ServiceFinder.getInstance().findService(app, type)!!

    @Test
    fun chatServiceAndGroupSettingsThroughTheRegisteredExport() {
        val member = signIn("member")
        // The owner signs in last and so creates the chat, with member as the other participant.
        signIn("owner")
        val chats = find(ChatDependency::class.java)
        val chat = await<Chat> { chats.createChat("Export", "d", listOf(member), it) }
        val settings = find(ChatSettingDependency::class.java)
        await<Chat> { settings.updateAnnouncement(chat.id, "welcome", it) }
        await<Chat> { settings.updateJoinApproval(chat.id, true, it) }
        // The local copy already reflects both setting updates without a separate fetch.
        val local = chats.getChatService().getLocalChat(chat.id)!!
        assertEquals("welcome", local.announcement)
        assertTrue(local.joinNeedApply)
        // Filtering to member keeps the owner and any other entries out of the check, while still
        // requiring member to appear exactly once.
        assertEquals(listOf(member), chats.getRecentMembers(chat.id, 5).map { it.id }.filter { it == member })
        val pushed = mutableListOf<Chat>()
        // The listener is registered under the key "test" for this chat only; removal below uses
        // the same key.
        chats.addChatListener("test", chat.id) { pushed += it }
        await<Chat> { settings.transferOwner(chat.id, member, it) }
        // Transferring ownership pushes exactly one update, and it already carries the new owner.
        assertEquals(member, pushed.single().ownerId)
        chats.removeChatListener("test", chat.id, null)
        await<Chat> { settings.updateChatName(chat.id, "x", it) }
        // After removal the rename is not delivered, so the count stays at one.
        assertEquals(1, pushed.size)
        // The former owner is still signed in and, no longer owning the chat, cannot manage it.
        assertFalse(find(ChatWindowDependency::class.java).canManageChat(chats.getChatService().getLocalChat(chat.id)!!))
    }

    @Test
    fun openingAChatSendsItsAppLink() {
        find(pinapi.PinDependency::class.java).openPinnedMessage(app, "oc_1", 7, true)
        // Robolectric records activities started from the application, so the intent can be
        // inspected after the call.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The chat id and the 7 appear as chatId and position; the remaining parameters keep the
        // values shown, with source all_pin.
        assertEquals("lark://client/chat/open?chatId=oc_1&chatMode=UNKNOWN&secret=false&position=7&scrollPosition=-1&keyword=&source=all_pin&sourceType=SEARCH", intent.dataString)
    }

    @Test
    fun previewsAndDigestsOfMessages() {
        // Text with a line break, a link, an emoji marker and a mention, to show which parts
        // previews and digests keep.
        val text = RichText("see\nhttps://doc [Smile] @Ann")
        val message = Message("m", "c", "u", Message.Type.TEXT, TextContent(text))
        val richText = find(RichTextDependency::class.java)
        // The preview turns the line break into a space and leaves the rest as written.
        assertEquals("see https://doc [Smile] @Ann", richText.getTextMessagePreview(message).toString())
        val messages = find(MessageDependency::class.java)
        messages.applyUrlPreviews(message, mapOf("https://doc" to UrlCardPreviewEntity("https://doc", UrlInlinePreviewEntity("Plan")), "https://other" to UrlCardPreviewEntity("https://other", UrlInlinePreviewEntity("No"))))
        assertEquals(setOf("https://doc"), message.getContent<TextContent>().previewHangPoints!!.keys)
        // The digest shows the preview title "Plan" in place of the linked URL.
        assertEquals("see Plan [Smile] @Ann", richText.getMessageDigest(app, message, 0).toString())
        (message.getContent<TextContent>()).previewHangPoints = mapOf("u" to PreviewHangPoint("https://doc", UrlCardPreviewEntity("https://doc", UrlInlinePreviewEntity(""))))
        // With an empty preview title the digest falls back to the raw URL.
        assertEquals("see https://doc [Smile] @Ann", richText.getMessageDigest(app, message, 0).toString())
    }

    @Test
    fun messageCardsLoadAsNumberedItems() {
        // Holds whatever the last onLoaded delivered, so the second load can overwrite it.
        var card: MessageCardInfo? = null
        val callback = object : MessageCardDependency.Callback {
            override fun onStart() {}
            override fun onLoaded(info: MessageCardInfo?) { card = info }
        }
        find(MessageCardDependency::class.java).loadMessageCard(RichText("Lunch\n3. Pizza\n1. Soup"), callback)
        // Numbered lines become items in the order they appear, not sorted by their numbers, and
        // the first line becomes the title.
        assertEquals(listOf("3. Pizza", "1. Soup"), card!!.items)
        assertEquals("Lunch", card!!.title)
        find(MessageCardDependency::class.java).loadMessageCard(RichText("no items"), callback)
        // Text with no numbered lines reports null, replacing the earlier card.
        assertNull(card)
    }

    @Test
    fun botInfoOfAChatWithABot() {
        val me = signIn()
        // A bot chatter with type 1 and an app id is seeded on the server before the chat with it
        // is opened.
        UserRustClient.server.chatters["bot1"] = com.bytedance.lark.pb.basic.v1.Chatter("bot1", "Helper").apply { type = 1; app_id = "app" }
        val chat = await<Chat> { find(ChatDependency::class.java).getChatService().fetchChatByProfile(false, false, "bot1", null, it) }
        val info = find(chatbotapi.ChatBotDependency::class.java).getChatBotInfo(chat.id)!!
        // The bot info returns the chatter's name, its app_id and its id.
        assertEquals(listOf("Helper", "app", "bot1"), listOf(info.name, info.appId, info.botId))
        // A different user with no access to the chat gets null for the same chat id.
        PassportImpl.signIn(UserSession(me + "x", "", ""))
        assertNull(find(chatbotapi.ChatBotDependency::class.java).getChatBotInfo(chat.id))
    }
}
