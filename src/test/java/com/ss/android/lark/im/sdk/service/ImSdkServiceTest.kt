/*
 * Robolectric tests that drive the IM SDK services end to end against the in-process user client,
 * changing who is signed in through PassportImpl.signIn so one test can act as both sides of a
 * chat. Each test signs users in, creates a chat through the chat service, acts as one user and
 * then checks the result as another. The order of sign-ins matters: the session current at each
 * call decides whose unread count, post permission or nickname the call reads or changes.
 * Server-side records such as chatter aliases, bots and topic groups are set directly in the
 * static UserRustClient.server maps.
 */
package com.ss.android.lark.im.sdk.service

import com.bytedance.lark.pb.basic.v1.Chatter as PbChatter
import com.bytedance.lark.pb.basic.v1.TopicGroup as PbTopicGroup
import com.bytedance.lark.pb.im.v1.GetTopicGroupsResponse
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.failure
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.utils.LarkContext
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImSdkServiceTest {
    /**
     * A getter rather than a stored value, so each use calls getInstance() again instead of
     * keeping the instance taken when the test object was built.
     */
    private val chats get() = CalcScrollPosConf.getInstance().getChatService()

    @Test
    fun messagesSentByOneUserAreUnreadForTheOtherUntilFetched() {
        val messages = ImSdkServiceLocator.getMessageService()
        val bob = signIn("bob")
        // Alice signs in last, so she is the current user who creates the chat with bob as member
        // and sends the message.
        val alice = signIn("alice")
        val chat = await<Chat> { chats.createChat("Pair", null, listOf(bob), it) }
        val sent = mutableListOf<Message>()
        // Collects the messages the service reports, so the next assert can check that the send
        // produced exactly one, with the returned id.
        messages.addMessageListener { sent += it }
        val id = await<String?> { messages.sendNewMessage(Message.MessageCreateParams(chat.id, Message.Type.TEXT, "hi bob"), it) }
        assertEquals(listOf(id), sent.map { it.id })
        // The sender has no unread messages in a chat she just wrote to.
        assertEquals(0, messages.getUnreadCount(chat.id))
        PassportImpl.signIn(UserSession(bob, "tenant", ""))
        // After switching to bob the same chat shows one unread message, yet getMessage still
        // returns null, so the message is not in bob's local store until it is fetched.
        assertEquals(1, messages.getUnreadCount(chat.id))
        assertNull(messages.getMessage(id))
        // Fetching the list both loads the message locally and clears bob's unread count, as the
        // following asserts check.
        val list = await<List<MessageInfo>> { messages.fetchMessageList(MessageFetchParams(chat.id, -1, 10), it) }
        assertEquals(alice, list.single().messageSender!!.id)
        assertEquals(0, messages.getUnreadCount(chat.id))
        assertEquals("hi bob", messages.getMessage(id)!!.getContent<com.ss.android.lark.chat.entity.message.content.TextContent>().richText.text)
        assertEquals(chat.id, await<Chat> { ImSdkServiceLocator.getChatService().getChat(chat.id, it) }.id)
    }

    @Test
    fun onlyAdminsPostWhenThePostTypeSaysSo() {
        val member = signIn("member")
        // The owner signs in last and so creates the chat; member is only listed as a participant.
        signIn("owner")
        val chat = await<Chat> { chats.createChat("Quiet", null, listOf(member), it) }
        // Whitelists member, so under WHITE_LIST that member may post.
        await<Boolean> { chats.updateChatPostPermission(chat.id, Chat.PostType.WHITE_LIST, listOf(member), null, it) }
        PassportImpl.signIn(UserSession(member, "tenant", ""))
        // A lambda so the same send can be tried again after the post type changes.
        val send = { await<String?> { ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(chat.id, Message.Type.TEXT, "x"), it) } }
        assertTrue(send()!!.isNotEmpty())
        assertTrue(chats.getChatById(chat.id)!!.canPost)
        // Only the owner may change the post type, so the session is switched back through
        // chat.ownerId.
        PassportImpl.signIn(UserSession(chat.ownerId, "tenant", ""))
        // ONLY_ADMIN needs no list, so null is passed where the whitelist went before.
        await<Boolean> { chats.updateChatPostPermission(chat.id, Chat.PostType.ONLY_ADMIN, null, null, it) }
        PassportImpl.signIn(UserSession(member, "tenant", ""))
        // failure captures the error the callback reports, which must be NO_PERMISSION now that
        // member is not an admin.
        assertEquals(ImSdkMessageServiceImpl.NO_PERMISSION, failure { send() })
    }

    @Test
    fun chattersShowTheirAliasNicknameOrName() {
        val friend = signIn("friend")
        // The alias lives on the server's record of the chatter, so it is set before the chat
        // exists and seen by every viewer.
        UserRustClient.server.chatters[friend]!!.alias = "Buddy"
        signIn("me")
        val chat = await<Chat> { chats.createChat("Names", null, listOf(friend), it) }
        // The nickname is per chat and set by the chatter itself, so friend must be the current
        // user when updating it.
        PassportImpl.signIn(UserSession(friend, "tenant", ""))
        await<Chat> { chats.updateChatNickname(chat.id, "Nick", it) }
        PassportImpl.signIn(UserSession(chat.ownerId, "tenant", ""))
        val chatters = ImSdkServiceLocator.getChatterService()
        val member = chatters.getChatChatter(chat.id, friend)!!
        // Each rule takes the first name it has: ALIAS_NICKNAME_NAME picks the alias "Buddy",
        // NICKNAME_NAME skips the alias and gives "Nick", and NAME gives the plain name "friend".
        assertEquals("Buddy", chatters.getDisplayName(member, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME))
        assertEquals("Nick", chatters.getDisplayName(member, ChatterNameDisplayRule.NICKNAME_NAME))
        assertEquals("friend", chatters.getDisplayName(member, ChatterNameDisplayRule.NAME))
        // An id that is not a member of the chat gives null.
        assertNull(chatters.getChatChatter(chat.id, "nobody"))
        // A chatter marked TYPE_BOT on the server must show up in the first page of bots.
        UserRustClient.server.chatters["bot"] = PbChatter("bot", "Helper").apply { type = PbChatter.TYPE_BOT }
        assertTrue(await { chatters.fetchBotsFirstPage(it) }.bots.any { it.id == "bot" })
    }

    @Test
    fun topicGroupComesWithItsChatWhenAsked() {
        signIn()
        val chat = await<Chat> { chats.createChat("Topics", null, emptyList(), it) }
        // The second argument, 7, comes back as participantCount below.
        UserRustClient.server.topic_groups[chat.id] = PbTopicGroup(chat.id, 7)
        // Option info is kept on the current user's own scoped client, not on the shared server,
        // so it is looked up through that session's scope.
        val client = UserScopes.scopeOf(PassportImpl.currentSession()!!).get(UserRustClient::class.java)
        client.group_option_info[chat.id] = GetTopicGroupsResponse.GroupOptionInfo("opt", true)
        val service = ServiceLocator.getService(LarkContext.getApplication(), ImSdkTopicGroupService::class.java)
        // With the flag false the group comes back without its chat; with true the chat is
        // attached and carries the option info set above.
        assertNull(service.getTopicGroup(chat.id, false)!!.chat)
        val group = service.getTopicGroup(chat.id, true)!!
        assertEquals(7, group.participantCount)
        assertTrue(group.chat!!.chatOptionInfo.announceIsUnread)
        // An empty chat id gives no group.
        assertNull(service.getTopicGroup("", true))
    }
}
