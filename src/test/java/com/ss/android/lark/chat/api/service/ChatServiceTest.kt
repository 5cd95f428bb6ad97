/*
 * Tests the app's chat service against UserRustClient.server, switching the signed-in user between
 * calls to check membership and role rules. The helpers at the top make the callback API testable:
 * await turns a callback call into a return value or a thrown ErrorResult, failure turns that
 * error into its code, and signIn creates and signs in a fresh chatter. Switching back to an
 * existing user goes through PassportImpl.signIn directly, so no second chatter is created.
 */
package com.ss.android.lark.chat.api.service

import com.bytedance.lark.pb.basic.v1.Chatter
import com.bytedance.lark.pb.basic.v1.Message as PbMessage
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.impl.ChatServiceImpl
import com.ss.android.lark.chat.entity.chat.AddChatChatterApply
import com.ss.android.lark.chat.entity.chat.AvatarMeta
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.widget.richtext.RichText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** Runs [call] with a callback and gives what it delivered, or throws the error it delivered. */
fun <T> await(call: (IGetDataCallback<T>) -> Unit): T {
    // This stays null unless the call delivers its callback before returning; result!! then
    // throws, so await only works for calls that answer synchronously.
    var result: Result<T>? = null
    call(object : IGetDataCallback<T> {
        // ErrorResult is used as a Throwable, so getOrThrow rethrows it and failure can catch it
        // by type.
        override fun onError(err: ErrorResult) { result = Result.failure(err) }
        override fun onSuccess(data: T) { result = Result.success(data) }
    })
    return result!!.getOrThrow()
}

/**
 * Gives -1 when the call succeeds and the error code when it fails with ErrorResult; any other
 * exception passes through.
 */
fun failure(call: () -> Unit): Int = try {
    call()
    -1
} catch (e: ErrorResult) {
    e.errorCode
}

/** Signs a new user in, known to the server as a chatter. */
fun signIn(name: String = "user"): String {
    // The random UUID keeps chatters from different tests apart in the server's chatter map.
    val id = name + "_" + UUID.randomUUID()
    UserRustClient.server.chatters[id] = Chatter(id, name)
    PassportImpl.signIn(UserSession(id, "tenant", "session_$id"))
    return id
}

@RunWith(RobolectricTestRunner::class)
class ChatServiceTest {
    /**
     * A getter, so each use asks CalcScrollPosConf for the service again instead of holding one
     * obtained for an earlier user.
     */
    private val service get() = CalcScrollPosConf.getInstance().getChatService()

    private fun chatter(name: String) = (name + "_" + UUID.randomUUID()).also { UserRustClient.server.chatters[it] = Chatter(it, name) }

    @Test
    fun groupIsCreatedEditedAndPagedThroughTheAppsChatService() {
        val owner = signIn("owner")
        val others = (1..3).map { chatter("member$it") }
        val chat = await<Chat> { service.createChat("Team", "first", others, it) }
        assertEquals(4, chat.userCount)
        assertEquals(owner, chat.ownerId)
        await<Chat> { service.updateChatName(chat.id, "Renamed", it) }
        await<Chat> { service.updateChatDescription(chat.id, "about", it) }
        await<Chat> { service.updateChatInfo(chat.id, null, AvatarMeta("avatar"), RichText("new about"), it) }
        val local = service.getLocalChat(chat.id)!!
        assertEquals("Renamed", local.name)
        assertEquals("new about", local.description)
        assertEquals("avatar", await<AvatarMeta> { service.fetchChatAvatar(null, chat.id, it) }.key)
        val first = service.getChatChatterPageSync(chat.id, "", 3, true, 0)
        // Pages of 3 list the owner first, then members in the order invited; the first page's
        // token gives the one member left, and hasMore turns false.
        assertEquals(listOf(owner) + others.take(2), first.chatters.map { it.id })
        assertEquals(ChatChatter.Role.OWNER, first.chatters[0].role)
        assertTrue(first.hasMore)
        val second = service.getChatChatterPageSync(chat.id, first.pageToken, 3, true, 0)
        assertEquals(listOf(others[2]), second.chatters.map { it.id })
        assertFalse(second.hasMore)
        // Only chat members map to true; the made-up id built from the owner's id maps to false.
        assertEquals(mapOf(others[0] to true, owner + "x" to false), await<Map<String, Boolean>> { service.filterGroupChatter(chat.id, listOf(others[0], owner + "x"), it) })
    }

    @Test
    fun proxyFollowsTheUserSwitch() {
        signIn("a")
        val chat = await<Chat> { service.createChat("A's", null, emptyList(), it) }
        assertEquals("A's", service.getLocalChat(chat.id)!!.name)
        val b = signIn("b")
        // Local chats are kept per user, so b does not see a's chat locally; fetching it from the
        // net shows b is not a member, and renaming is refused.
        assertNull(service.getLocalChat(chat.id))
        val remote = service.getChatByIdFromNet(chat.id)!!
        assertFalse(remote.isMember)
        assertEquals(ChatServiceImpl.NO_PERMISSION, failure { await<Chat> { service.updateChatName(chat.id, "B's", it) } })
        // Opening the profile of the chat's owner gives a p2p chat with them, which the p2p
        // lookups then find by that chatter id.
        val p2p = await<Chat> { service.fetchChatByProfile(false, false, chat.ownerId, null, it) }
        assertEquals(chat.ownerId, p2p.p2pChatterId)
        assertEquals(p2p.id, service.getP2pChatByChatterId(chat.ownerId)!!.id)
        assertEquals(chat.ownerId, service.getOtherP2PChatterId(p2p))
        signIn("c")
        // c has no p2p chat with b, so the lookup is null.
        assertNull(service.getP2pChatByChatterId(b))
    }

    @Test
    fun joiningByLinkAndQrCodeFollowsTheGroupsRules() {
        val owner = signIn("owner")
        val chat = await<Chat> { service.createChat("Open", null, emptyList(), it) }
        val link = await { service.fetchChatLinkToken(chat.id, 7, false, it) }.token
        val qr = await { service.fetchChatQRCodeToken(chat.id, 0, false, it) }.token
        val other = await<Chat> { service.createChat("Other", null, emptyList(), it) }
        val guest = signIn("guest")
        assertFalse(await { service.fetchChatLinkInfo(link, it) }.isInChat)
        assertTrue(await<Chat> { service.joinGroupViaLink(link, it) }.isMember)
        // A QR token only works for its own chat: offered with another chat's id, it gives
        // INVALID_TOKEN, as does an unknown link token.
        assertEquals(ChatServiceImpl.INVALID_TOKEN, failure { await<Chat> { service.joinGroupViaQRCode(other.id, "", qr, it) } })
        assertEquals(ChatServiceImpl.INVALID_TOKEN, failure { await<Chat> { service.joinGroupViaLink("unknown", it) } })
        assertEquals(ChatServiceImpl.NO_PERMISSION, failure { await<Chat> { service.updateJoinNeedApply(chat.id, true, it) } })
        PassportImpl.signIn(UserSession(owner, "tenant", ""))
        await<Chat> { service.updateJoinNeedApply(chat.id, true, it) }
        await { service.updateChatShareStatus(listOf(chat.id), com.ss.android.lark.chat.entity.chat.ChatShareInfo.ShareStatus.ENABLED, it) }
        val late = signIn("late")
        // With need-apply on, a QR join is refused with NEED_APPLY; the applicant joins once the
        // owner approves.
        assertEquals(ChatServiceImpl.NEED_APPLY, failure { await<Chat> { service.joinGroupViaQRCode(chat.id, "", qr, it) } })
        await { service.applyJoinChat(chat.id, AddChatChatterApply.Ways.VIA_QR_CODE, null, "hi", owner, null, it) }
        PassportImpl.signIn(UserSession(owner, "tenant", ""))
        await { service.updateChatApplyStatus(chat.id, late, AddChatChatterApply.Status.APPROVED, it) }
        // A null token and a count of 0 return the whole member list here, in join order: owner,
        // guest, late.
        assertEquals(listOf(owner, guest, late), service.getChatChatterPageSync(chat.id, null, 0, true, 0).chatters.map { it.id })
    }

    @Test
    fun applyingToAGroupThatNeedsNoApprovalJoinsItAtOnce() {
        val owner = signIn("owner")
        val chat = await<Chat> { service.createChat("Open", null, emptyList(), it) }
        signIn("guest")
        // Without need-apply, the application returns true and membership is immediate.
        assertTrue(await { service.applyJoinChat(chat.id, AddChatChatterApply.Ways.VIA_QR_CODE, null, "hi", owner, null, it) })
        assertTrue(service.getLocalChat(chat.id)!!.isMember)
    }

    @Test
    fun onlyTheOwnerHandsOnAndManagersRemoveAndInvite() {
        val owner = signIn("owner")
        val member = chatter("member")
        val outsider = chatter("outsider")
        val chat = await<Chat> { service.createChat("G", null, listOf(member), it) }
        // The owner cannot hand the chat to someone outside it.
        assertEquals(ChatServiceImpl.NO_PERMISSION, failure { await<Chat> { service.updateChatOwner(chat.id, outsider, it) } })
        // Only the owner may add members from here on, so the member's invite below fails.
        await<Chat> { service.updateChatPermissions(chat.id, true, Chat.AddMemberPermission.ONLY_OWNER, Chat.ShareCardPermission.ALLOWED, it) }
        PassportImpl.signIn(UserSession(member, "tenant", ""))
        assertEquals(ChatServiceImpl.NO_PERMISSION, failure { await<Chat> { service.inviteChatMembers(chat.id, listOf(outsider), it) } })
        assertEquals(ChatServiceImpl.NO_PERMISSION, failure { await<Chat> { service.updateChatOwner(chat.id, member, it) } })
        PassportImpl.signIn(UserSession(owner, "tenant", ""))
        assertEquals(ChatServiceImpl.NO_PERMISSION, failure { await<Chat> { service.removeChatMembers(chat.id, owner, listOf(owner), it) } })
        assertEquals(member, await<Chat> { service.updateChatOwner(chat.id, member, it) }.ownerId)
        // After the hand-over, the former owner is no longer admin.
        assertFalse(service.getLocalChat(chat.id)!!.admin)
        PassportImpl.signIn(UserSession(member, "tenant", ""))
        // As the new owner, the member can invite again; recalling the outsider takes them out,
        // leaving the owner and the member, 2.
        await<Chat> { service.inviteChatMembers(chat.id, listOf(outsider), it) }
        val recalled = await { service.recallGroupChatters(listOf(com.ss.android.lark.dto.group.GroupRecallEntity(chat.id, outsider)), null, it) }
        assertEquals(1, recalled.size)
        assertEquals(2, service.getLocalChat(chat.id)!!.userCount)
    }

    @Test
    fun messagesOfAChatArePagedByPosition() {
        val me = signIn()
        val chat = await<Chat> { service.createChat("M", null, emptyList(), it) }
        // Messages are written into the current user's scoped client store; the ids include the
        // chat id so tests cannot clash.
        val client = UserScopes.scopeOf(PassportImpl.currentSession()!!).get(UserRustClient::class.java)
        (0..4).forEach { client.local.messages["m$it${chat.id}"] = PbMessage("m$it${chat.id}", chat.id, me, (if (it % 2 == 0) Message.Type.IMAGE else Message.Type.TEXT).ordinal, "k$it", it) }
        // Positions 0 to 4 were written, so the last is 4; the even positions (0, 2, 4) are
        // images.
        assertEquals(4, service.getChatLastPosition(chat.id))
        val page = await { service.fetchChatTab(chat.id, "4", 2, it) }
        // Two messages before position 4 come back oldest first, and lastPosition is the lowest
        // position returned.
        assertEquals(listOf(2, 3), page.messages.map { it.position })
        assertEquals("2", page.lastPosition)
        val images = service.getChatImageHistory(chat.id, "m4${chat.id}", com.ss.android.lark.biz.im.api.ImageHistoryResponse.Direction.BEFORE, null, 1)
        // The one image before m4 is at position 2; the image at 0 is still left, hence hasMore.
        assertEquals(listOf(2), images.messages.map { it.position })
        assertTrue(images.hasMore)
    }
}
